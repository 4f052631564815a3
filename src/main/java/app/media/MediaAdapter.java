/*
 * Binds a list of media entities to grid cells that show a thumbnail, a play marker for videos and
 * a checkbox. Check state lives on each entity, not in the view. The holder's CheckChangeListener
 * writes it back, onBindViewHolder restores it into recycled cells, and clearChecked and
 * getCheckedItems reset or read it across the whole list. Thumbnail taps go to a
 * DispatchClickListener built with the same adapter and holder.
 */
package app.media;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ViewInflater;
import app.childcare.api.AppUtils;
import app.clicks.DispatchClickListener;
import listener.ItemClickListener;
import app.resources.ViewIds;
import kotlin.text.StringsKt;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.RectangleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class MediaAdapter extends BaseListAdapter<MediaEntity>
{
    public MediaAdapter(final Context context, final ItemClickListener clickListener, final List<MediaEntity> list) {
        this.context = context;
        this.setItems(list);
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MediaAdapter.MediaViewHolder mediaViewHolder = (MediaAdapter.MediaViewHolder) holder;
        final MediaEntity mediaEntity = (MediaEntity)this.dataList.get(position);
        String s;
        if (mediaEntity.isVideo()) {
            // INVISIBLE keeps the button's space, so thumbnails
            // line up across cells.
            mediaViewHolder.playButton.setVisibility(View.VISIBLE);
            s = mediaEntity.getMediaUrl();
            // A null media URL throws NullPointerException here rather than reaching the image
            // loader.
            Objects.requireNonNull(s);
            // Videos load their thumbnail from a URL made by replacing the last "mp4" with "jpg".
            final int mp4Index = s.lastIndexOf("mp4");
            if (mp4Index >= 0) {
                s = s.substring(0, mp4Index) + "jpg" + s.substring(mp4Index + 3);
            }
        }
        else {
            mediaViewHolder.playButton.setVisibility(View.INVISIBLE);
            s = mediaEntity.getMediaUrl();
            Objects.requireNonNull(s);
        }
        // Restores the stored flag because the cell may be recycled from another item with a
        // different state.
        mediaViewHolder.checkBox.setChecked(mediaEntity.isChecked());
        AppUtils.INSTANCE.loadImageWithHolder(this.getContext(), mediaViewHolder.thumbnail, s, 2);
    }

    @Override
    public MediaAdapter.MediaViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        final View view = ViewInflater.inflateLayout(viewGroup, "parent", R.layout.item_collage, viewGroup, false);
        return new MediaViewHolder(view);
    }

    /**
     * Resets every entity, then redraws all rows, since any number of visible checkboxes may
     * change.
     */
    public final void clearChecked() {
        for (final Object item : this.dataList) {
            ((MediaEntity)item).setChecked(false);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns a new list of the checked entities in list order, empty when nothing is checked.
     */
    public final ArrayList<MediaEntity> getCheckedItems() {
        final ArrayList<MediaEntity> list = new ArrayList<>();
        for (final Object item : this.dataList) {
            final MediaEntity mediaEntity = (MediaEntity)item;
            if (mediaEntity.isChecked()) {
                list.add(mediaEntity);
            }
        }
        return list;
    }

    /**
     * Joins the media URL of each item in dataList with commas and no trailing comma, so items a,
     * b and c give "a,b,c". It returns an empty string when getItems() is null, and an empty list
     * also yields an empty string.
     */
    public final String getCheckedUrls() {
        final List<? extends MediaEntity> items = this.getItems();
        if (items == null) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        String s = "";
        for (final MediaEntity mediaEntity : this.dataList) {
            sb.append(s);
            sb.append(mediaEntity.getMediaUrl());
            s = ",";
        }
        final String string = sb.toString();
        return string;
    }

    @Override
    public int getItemCount() {
        this.getCheckedUrls();
        return super.getItemCount();
    }

    public final class MediaViewHolder extends RecyclerView.ViewHolder
    {
        public final CheckBox checkBox;
        public final ImageView playButton;
        public final ImageView thumbnail;

        /**
         * Looks up the three child views by id once per cell and attaches the tap and check
         * listeners. Those listeners read the row's current adapter position when they fire, not a
         * position fixed here.
         */
        public MediaViewHolder(final View view) {
            super(view);
            final RectangleImageView thumbnail = (RectangleImageView)view.findViewById(ViewIds.item_collage_imv_thumb);
            this.thumbnail = thumbnail;
            final ImageView playButton = (ImageView)view.findViewById(ViewIds.item_collage_btn_play);
            this.playButton = playButton;
            final CheckBox checkBox = (CheckBox)view.findViewById(ViewIds.item_collage_cb);
            this.checkBox = checkBox;
            ((RectangleImageView)view.findViewById(ViewIds.item_collage_imv_thumb)).setOnClickListener(new DispatchClickListener(MediaAdapter.this, this, view));
            ((CheckBox)view.findViewById(ViewIds.item_collage_cb)).setOnCheckedChangeListener(new CheckChangeListener(MediaAdapter.this, this));
        }
    }
}
