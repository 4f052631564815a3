/*
 * Lists diary entries in a RecyclerView using the shared menu item layout. The constructor stores
 * the entries through BaseListAdapter and takes the click listener from the context, so the
 * context must implement ItemClickListener. Each holder looks up its views once and wires a row
 * click through ClickListener. Binding then writes the entry's title and hides the avatar, allergy
 * and curriculum parts of the layout.
 */
package app.diary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;

import app.api.BaseListAdapter;
import app.attendance.ClickListener;
import app.resources.ViewIds;

import listener.ItemClickListener;

import java.util.List;

public final class DiaryAdapter extends BaseListAdapter {
    public final LayoutInflater inflater;

    public DiaryAdapter(Context context,
                        List<DiaryEntity> entities) {
        this.context = context;
        setItems(entities);
        LayoutInflater from = LayoutInflater.from(context);
        this.inflater = from;
        // The cast throws ClassCastException if the context does not implement ItemClickListener.
        this.clickListener = (ItemClickListener) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_menu, parent, false);
        return new DiaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DiaryViewHolder holder = (DiaryViewHolder) viewHolder;
        // Items are cast to DiaryEntity, so every item handed to setItems must be one.
        Object item = dataList.get(position);
        DiaryEntity entity = (DiaryEntity) item;

        holder.title.setText(entity.getTitle());
        // setup UI view
        holder.allergies.setVisibility(View.GONE);
        holder.avatar.setVisibility(View.GONE);
        holder.curriculumView.setVisibility(View.GONE);
    }

    public final class DiaryViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView avatar;
        public ImageView allergies;
        public View curriculumView;

        /**
         * Constant view type 0; onCreateViewHolder ignores viewType and always builds this holder.
         */
        public static final int viewType = 0;

        public DiaryViewHolder(View view) {
            super(view);
            CustomClickTextView titleView = (CustomClickTextView) view.findViewById(ViewIds.item_menu_tv_name);
            this.title = titleView;
            CircularImageView avatarView = (CircularImageView) view.findViewById(ViewIds.item_menu_imv_avatar);
            this.avatar = avatarView;
            ImageView allergiesView = (ImageView) view.findViewById(ViewIds.item_menu_imv_allergies);
            this.allergies = allergiesView;
            View linearLayout = view.findViewById(ViewIds.item_menu_ll_curriculum);
            this.curriculumView = linearLayout;

            // add listeners
            ConstraintLayout rootLayout = (ConstraintLayout) view.findViewById(ViewIds.item_menu_ll);
            // The whole row is clickable, and the listener is given both the adapter and this
            // holder.
            rootLayout.setOnClickListener(new ClickListener(DiaryAdapter.this, this));
        }
    }
}
