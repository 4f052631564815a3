/*
 * Shows one row per room, with a radio button and the room name, and ticks the rows whose rooms
 * are marked checked. A tap anywhere on the row goes through ClickListener, which gets the holder
 * and this adapter, to the item click listener given to the constructor. While binding, the
 * adapter also remembers which checked room it last drew.
 */
package app.checkin.room;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;

import app.api.BaseListAdapter;
import app.attendance.ClickListener;
import app.attendance.ViewInflater;
import app.resources.ViewIds;
import listener.ItemClickListener;

import java.util.List;

public final class RoomAdapter extends BaseListAdapter {
    /**
     * Set only while binding and never reset here. It holds the last checked room that was drawn,
     * so it can still point to a room that has since been unticked.
     */
    public RoomEntity selectedRoom;

    public RoomAdapter(ItemClickListener itemClickListener, List<RoomEntity> roomEntities) {
        setItems(roomEntities);
        this.clickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RoomViewHolder holder = (RoomViewHolder) viewHolder;

        Object item = dataList.get(position);
        // Assumes every item in dataList is a RoomEntity; any other type throws ClassCastException
        // here.
        RoomEntity roomEntity = (RoomEntity) item;

        holder.roomNameView.setText(roomEntity.getRoomName());
        holder.checkBox.setChecked(roomEntity.isChecked());

        // If several rooms are checked, the one bound last wins.
        if (roomEntity.isChecked()) {
            selectedRoom = roomEntity;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateLayout(parent, "parent", R.layout.item_room, parent, false);
        return new RoomViewHolder(view);
    }

    public final class RoomViewHolder extends RecyclerView.ViewHolder {
        public RadioButton checkBox;
        public TextView roomNameView;

        public RoomViewHolder(View itemView) {
            super(itemView);

            // The whole row layout takes the tap, not just the radio button, so a tap on the name
            // also selects the room.
            RadioButton radioButton = (RadioButton) itemView.findViewById(ViewIds.item_room_cb);
            checkBox = radioButton;

            CustomClickTextView customClickTextView = (CustomClickTextView) itemView.findViewById(ViewIds.item_room_tv);
            roomNameView = customClickTextView;

            ((LinearLayout) itemView.findViewById(ViewIds.item_room_ll)).setOnClickListener(new ClickListener(this, RoomAdapter.this));
        }
    }
}
