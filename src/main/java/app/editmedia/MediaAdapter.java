/*
 * Binds a list of MediaEntity items into editable tiles. An entry with a non-empty thumbnail is
 * real media, and any other entry is an add slot. Real tiles show a preview, a remove button and,
 * depending on media type, a play icon or a name row; add slots show only the add button. Pressing
 * a real preview asks the ItemDragListener to start a drag, and onItemMove then reorders dataList.
 * The Context passed in serves as both the click listener and the drag callback, so it must
 * implement both interfaces.
 */
package app.editmedia;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.RectangleImageView;

import app.api.BaseListAdapter;
import app.api.ClickHandler;
import app.attendance.ClickDispatcher;
import app.attendance.ViewInflater;
import app.childcare.api.AppUtils;
import listener.ItemClickListener;
import app.itemtouch.ItemDragListener;
import app.itemtouch.ItemTouchAdapter;
import app.itemtouch.ItemViewHolder;
import app.resources.ViewIds;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MediaAdapter extends BaseListAdapter implements ItemTouchAdapter {
    /**
     * Same object as the Context; DragTouchListener reads it to start drags.
     */
    public final ItemDragListener callback;

    public MediaAdapter(Context context) {
        this.context = context;
        // Both casts throw ClassCastException if the Context does not implement the interface.
        this.clickListener = (ItemClickListener) context;
        this.callback = (ItemDragListener) context;
    }

    @Override // app.itemtouch.ItemTouchAdapter
    public boolean onItemMove(int fromPosition, int toPosition) {
        Object item = this.dataList.get(toPosition);
        Intrinsics.checkNotNullExpressionValue(item, "adapterItems[toPosition]");
        MediaEntity toItem = (MediaEntity) item;

        item = this.dataList.get(fromPosition);
        Intrinsics.checkNotNullExpressionValue(item, "adapterItems[fromPosition]");
        MediaEntity fromItem = (MediaEntity) item;

        // Only real media (with a thumbnail) can swap places; the add slot stays put
        boolean canMove = false;
        if (!TextUtils.isEmpty(toItem.getThumbnail()) && !TextUtils.isEmpty(fromItem.getThumbnail())) {
            canMove = true;
        }

        if (canMove) {
            // Moves by remove then insert rather than by swap. Example: for [A, B, C], moving 0 to
            // 2 removes A to give [B, C], then inserts it at 2 to give [B, C, A].
            this.dataList.add(toPosition, this.dataList.remove(fromPosition));
            this.notifyItemMoved(fromPosition, toPosition);
        }

        // Returns true even when the move was refused, so the caller treats every drag step as
        // handled.
        return true;
    }

    @Override // app.itemtouch.ItemTouchAdapter
    public void onItemClear(int position) {
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = ViewInflater.inflateLayout(parent, "parent", R.layout.item_edit_media, parent, false);
        Intrinsics.checkNotNullExpressionValue(v, "view");
        return new MediaViewHolder(v);
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MediaViewHolder holder = (MediaViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");

        Object item = this.dataList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "adapterItems[position]");
        MediaEntity media = (MediaEntity) item;

        String thumbnail = media.getThumbnail(); // nullable

        // Entries without a thumbnail are drawn as the add slot in the else branch and get no drag
        // listener.
        if (!TextUtils.isEmpty(thumbnail)) {
            // Touching the preview of a real item starts a drag of this holder.
            holder.previewImage.setOnTouchListener(new DragTouchListener(this, holder));

            String label;

            // The label prefers the title and falls back to the file name taken from the data
            // path; below, it decides whether audio and PDF tiles show their name row.
            if (!TextUtils.isEmpty(media.getTitle())) {
                String media_title = media.getTitle();
                Intrinsics.checkNotNull(media_title);
                label = media_title;
                holder.nameText.setText(label);
            } else {
                CharSequence path = media.getData(); // nullable
                if (TextUtils.isEmpty(path)) {
                    label = "";
                } else {
                    String path_string = media.getData();
                    Intrinsics.checkNotNull(path_string);
                    // The label starts after the last "/". Example: "dir/sub/a.mp3" shows as
                    // "a.mp3".
                    int startIndex = path_string.lastIndexOf("/") + 1;
                    // A path without any slash gives lastIndexOf -1, so startIndex is 0 and the
                    // whole path becomes the label.
                    String path_data = media.getData();
                    Intrinsics.checkNotNull(path_data);
                    String path_increment = path_data.substring(startIndex);
                    Intrinsics.checkNotNullExpressionValue(path_increment, "this as java.lang.String).substring(startIndex)");
                    label = path_increment;
                    holder.nameText.setText(path_increment);
                }
            }

            holder.addButton.setVisibility(View.GONE);
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.previewImage.setVisibility(View.VISIBLE);
            String gridType = media.getMediaType(); // nullable

            if (gridType != null) {
                TextView nameView;
                int nameVisibility;
                // Switching on hashCode narrows the case and the equals call confirms it, so an
                // unknown type matches no case and falls through to thumbnail loading.
                switch (gridType.hashCode()) {
                    case 93166550:
                        // Audio and PDF tiles show a fixed icon instead of a thumbnail and return
                        // early, so the loading code at the end is skipped for them.
                        if (gridType.equals("audio")) {
                            holder.playIcon.setVisibility(View.GONE);
                            holder.previewImage.setImageResource(R.drawable.ic_media_mp3);
                            holder.nameText.setVisibility(View.VISIBLE);
                            holder.previewImage.setScaleType(ImageView.ScaleType.CENTER);
                            nameView = holder.nameText;
                            // 0 and 8 are View.VISIBLE and View.GONE.
                            nameVisibility = 0;

                            // An empty label hides the name row
                            // instead of showing a blank one.
                            if (label.isEmpty()) {
                                nameVisibility = 8;
                            }

                            nameView.setVisibility(nameVisibility);
                            return;
                        }
                        break;
                    case 100313435:
                        // Image and video break out of the switch and reach thumbnail loading;
                        // only video shows the play icon.
                        if (gridType.equals("image")) {
                            holder.playIcon.setVisibility(View.GONE);
                            holder.nameText.setVisibility(View.GONE);
                            holder.previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            break;
                        }
                        break;
                    case 110834:
                        if (gridType.equals("pdf")) {
                            holder.playIcon.setVisibility(View.GONE);
                            holder.previewImage.setImageResource(R.drawable.ic_media_pdf);
                            holder.nameText.setVisibility(View.VISIBLE);
                            holder.previewImage.setScaleType(ImageView.ScaleType.CENTER);
                            nameView = holder.nameText;
                            nameVisibility = 0;

                            if (label.isEmpty()) {
                                nameVisibility = 8;
                            }

                            nameView.setVisibility(nameVisibility);
                            return;
                        }
                        break;
                    case 112202875:
                        if (gridType.equals("video")) {
                            holder.playIcon.setVisibility(View.VISIBLE);
                            holder.nameText.setVisibility(View.GONE);
                            holder.previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            break;
                        }
                }
            }

            // An entry with no uploaded URL is passed whole to loadMediaThumbnail; one with an
            // uploaded URL has its thumbnail string loaded directly.
            String path_entry = media.getUploadedUrl(); // nullable
            if (TextUtils.isEmpty(path_entry)) {
                AppUtils.INSTANCE.loadMediaThumbnail(this.getContext(), holder.previewImage, media, false, true);
                return;
            }

            AppUtils appUtils = AppUtils.INSTANCE;
            Context context = this.getContext();
            ImageView preview = holder.previewImage;
            String media_thumbnail = media.getThumbnail();
            // The outer check already proved the thumbnail non-empty, so this null check cannot
            // fail here.
            Intrinsics.checkNotNull(media_thumbnail);
            appUtils.loadImageWithHolder(context, preview, media_thumbnail, 1);
        } else {
            // Add slot: every view except the add button is hidden, so a recycled real tile loses
            // its preview and icons.
            holder.addButton.setVisibility(View.VISIBLE);
            holder.removeButton.setVisibility(View.GONE);
            holder.previewImage.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.GONE);
        }

    }

    public final void setMediaList(List<MediaEntity> mediaList) {
        // Replaces the whole list and rebinds every row, since any row may differ.
        this.setItems((List) mediaList);
        this.notifyDataSetChanged();
    }

    /**
     * Collects only real entries and skips add slots, keeping the current dataList order so that
     * drags are reflected; returns an empty list when there are no items.
     */
    public final ArrayList<MediaEntity> getMediaWithThumbnails() {
        ArrayList<MediaEntity> result = new ArrayList<>();
        if (this.getItems() != null) {

            for (Object element : this.dataList) {
                MediaEntity media = (MediaEntity) element;
                String thumbnail = media.getThumbnail();
                if (!TextUtils.isEmpty(thumbnail)) {
                    result.add(media);
                }
            }
        }

        return result;
    }

    /**
     * Holds the five views of one tile; the constructor wires the add and remove buttons once, so
     * their click handlers last as long as the holder.
     */
    public final class MediaViewHolder extends RecyclerView.ViewHolder implements ItemViewHolder {
        public static final int DEFAULT_FLAG = 0;
        public ImageView addButton;
        public ImageView playIcon;
        public ImageView previewImage;
        public TextView nameText;
        public ImageView removeButton;

        public MediaViewHolder(View itemView) {
            super(itemView);
            View found = itemView.findViewById(ViewIds.item_edit_media_imv_preview);
            // Each Kotlin not-null check throws if the layout lacks the id, so a missing view
            // fails at creation instead of at bind.
            Intrinsics.checkNotNullExpressionValue(found, "itemView.item_edit_media_imv_preview");
            this.previewImage = (RectangleImageView) found;

            found = itemView.findViewById(ViewIds.item_edit_media_btn_add);
            Intrinsics.checkNotNullExpressionValue(found, "itemView.item_edit_media_btn_add");
            this.addButton = (RectangleImageView) found;

            found = itemView.findViewById(ViewIds.item_edit_media_btn_remove);
            Intrinsics.checkNotNullExpressionValue(found, "itemView.item_edit_media_btn_remove");
            this.removeButton = (ImageView) found;

            found = itemView.findViewById(ViewIds.item_edit_media_play);
            Intrinsics.checkNotNullExpressionValue(found, "itemView.item_edit_media_play");
            this.playIcon = (ImageView) found;

            found = itemView.findViewById(ViewIds.item_edit_media_tv_name);
            Intrinsics.checkNotNullExpressionValue(found, "itemView.item_edit_media_tv_name");
            this.nameText = (CustomClickTextView) found;

            ((RectangleImageView) itemView.findViewById(ViewIds.item_edit_media_btn_add)).setOnClickListener(new ClickHandler(MediaAdapter.this));
            ((ImageView) itemView.findViewById(ViewIds.item_edit_media_btn_remove)).setOnClickListener(new ClickDispatcher(this, MediaAdapter.this));
        }

        @Override // app.itemtouch.ItemViewHolder
        public void showSelected() {
            // Insets the preview by a dimension resource to mark the tile while it is selected;
            // hideSelected removes the inset.
            int padding = MediaAdapter.this.getContext().getResources().getDimensionPixelSize(R.dimen.gallery_image_selected_padding);
            this.previewImage.setPadding(padding, padding, padding, padding);
        }

        @Override // app.itemtouch.ItemViewHolder
        public void hideSelected() {
            this.previewImage.setPadding(0, 0, 0, 0);
        }
    }
}
