/*
 * Binds casual-booking entities to recycler rows showing room, child, date and status. A row's
 * front view is marked selected when the booking is waitlisted or starts too soon to cancel. The
 * cancellation window is read once from shared preferences in the constructor, and each bind
 * parses the attendance date and compares it with the current time. Each holder wires its delete
 * button to a ClickDispatcher built from the adapter and that holder.
 */
package app.casual;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.CasualEntity;
import au.com.dortelio.smartplayel.R;

import app.api.BaseListAdapter;

import app.attendance.ClickDispatcher;
import app.attendance.ViewInflater;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.childcare.api.PrefsStore;

import app.resources.ViewIds;

import listener.ItemClickListener;

import kotlin.text.StringsKt;

public final class NorroTiaAdapter extends BaseListAdapter {
    /**
     * SimpleDateFormat is not thread-safe; this single instance is used only from binding, which
     * runs on the main thread.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
            Locale.getDefault());

    public final int cancellationMillis;

    public NorroTiaAdapter(List<CasualEntity> casualEntities, ItemClickListener listener) {
        // Falls back to 24 hours when the store is null. For example, 24 * 60 * 60 * 1000 gives
        // 86,400,000 ms, and a setting above about 596 hours would overflow the int.
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        // the setting is given in hours
        cancellationMillis = (preferences != null
                ? preferences.getInt("PREF_CONFIG_CASUAL_BOOKING_CANCELLATION", 24) : 24) * 60 * 60 * 1000;
        setItems(casualEntities);
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ViewInflater.inflateLayout(parent, "parent", R.layout.item_casual_detail,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CasualEntity casualEntity = (CasualEntity) dataList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.roomText.setText(casualEntity.getRoomName());
        viewHolder.nameText.setText(casualEntity.getChild());
        viewHolder.timeText.setText(casualEntity.getAttendanceDate());
        // Status must be non-null here, since it is upper-cased without a check.
        viewHolder.statusText.setText(casualEntity.getStatus()
                .toUpperCase(Locale.getDefault()));

        // If the date is missing or not in yyyy-MM-dd form, millis stays 0, the difference goes
        // negative and the row is treated as inside the window.
        long millis = 0;
        try {
            millis = dateFormat.parse(casualEntity.getAttendanceDate()).getTime();
        } catch (Exception ignored) {

        }
        // waitlisted bookings and those inside the cancellation window are marked selected
        boolean canDelete = millis - System.currentTimeMillis() >= cancellationMillis;
        // The date parses to local midnight. For example, with the 24-hour default, a booking two
        // days ahead leaves the row unselected, while one less than 24 hours away selects it. The
        // waitlist match ignores case.
        viewHolder.frontView.setSelected(StringsKt.equals(casualEntity.getStatus(),
                viewHolder.frontView.getContext().getString(R.string.waitlist),
                true) || !canDelete);
    }

    /**
     * Looks up the row's views once per holder, so binding only sets text and selection state.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public static final int DEFAULT_TAG = 0;

        public final TextView roomText, timeText, nameText, statusText;
        public final View frontView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            roomText = itemView.findViewById(ViewIds.item_casual_detail_tv_room);
            timeText = itemView.findViewById(ViewIds.item_casual_detail_tv_time);
            nameText = itemView.findViewById(ViewIds.item_casual_detail_tv_name);
            statusText = itemView.findViewById(ViewIds.item_casual_tv_status);
            frontView = itemView.findViewById(ViewIds.item_casual_view_front);
            frontView.setOnClickListener(NoOpClickListener.INSTANCE);

            TextView deleteTextView = itemView.findViewById(ViewIds.item_home_btn_delete);
            // Each holder gets its own dispatcher, built from the outer adapter and this holder.
            deleteTextView.setOnClickListener(new ClickDispatcher(NorroTiaAdapter.this,
                    this));
        }
    }
}
