/*
 * Shows a list of media strings as thumbnails in a RecyclerView and highlights the row at
 * selectedIndex with a foreground drawable. onBindViewHolder hands each non-empty item to
 * MediaThumbLoader, which fills the thumbnail and play views. It also attaches a ListClickListener
 * carrying the adapter, the item and the position. Null or empty items get a placeholder image and
 * no click handling.
 */
package app.document;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.SquareImageView;

import app.api.BaseListAdapter;
import app.clicks.ListClickListener;
import androidx.core.content.ContextCompat;
import listener.ItemClickListener;
import media.MediaThumbLoader;
import app.resources.ViewIds;

import java.util.List;

public final class DocumentMediaAdapter extends BaseListAdapter {

    /**
     * Position drawn with the selection foreground. It starts at the first item, and a change
     * shows only on rows that are bound again.
     */
    public int selectedIndex = 0;

    public DocumentMediaAdapter(final List<String> items,
                                final ItemClickListener clickListener) {
        setItems(items);
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder,
            final int position) {
        final MediaViewHolder mediaHolder = (MediaViewHolder) holder;
        // A null item list is handled like an empty item, so the row gets the placeholder.
        final String item =
                getItems() == null ? null : (String) getItems().get(position);
        mediaHolder.itemView.setForeground(
                selectedIndex == position ? ContextCompat.getDrawable(
                        mediaHolder.itemView.getContext(),
                        R.drawable.bg_media_selected) : null);
        if (item == null || item.length() == 0) {
            mediaHolder.mImvThumb.setImageResource(R.drawable.imv_placeholder_square);
            mediaHolder.mImvPlay.setVisibility(View.GONE);
            mediaHolder.mTvPlay.setVisibility(View.GONE);
            // Clearing the listener matters because holders are recycled and would otherwise keep
            // the click handler of a previous item.
            mediaHolder.itemView.setOnClickListener(null);
        } else {
            // The play views are made visible before loading starts, and MediaThumbLoader receives
            // them so it can change them again.
            mediaHolder.mImvPlay.setVisibility(View.VISIBLE);
            mediaHolder.mTvPlay.setVisibility(View.VISIBLE);
            MediaThumbLoader mediaThumbLoader = new MediaThumbLoader(0);

            Context context1 = mediaHolder.itemView.getContext();
            mediaThumbLoader.loadThumbnail(context1,
                                           item,
                                           1,
                                           R.drawable.imv_placeholder_square,
                                           mediaHolder.mImvThumb,
                                           mediaHolder.mImvPlay,
                                           mediaHolder.mTvPlay);

            // The position is captured at bind time, so the listener reports the index the row had
            // when it was last bound.
            mediaHolder.itemView.setOnClickListener(new ListClickListener(this, item, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            final ViewGroup parent,
            final int viewType) {
        return new MediaViewHolder(LayoutInflater.from(parent.getContext())
                                                 .inflate(
                                                         R.layout.item_document_detail_medias,
                                                         parent,
                                                         false));
    }

    public final class MediaViewHolder extends RecyclerView.ViewHolder {

        public ImageView mImvThumb;

        public ImageView mImvPlay;

        public TextView mTvPlay;


        public MediaViewHolder(
                final View view) {
            super(view);
            {
                View findViewById = view.findViewById(
                        ViewIds.item_document_detail_media_imv_thumb);
                mImvThumb = (SquareImageView) findViewById;
            }

            {
                View findViewById = view.findViewById(ViewIds.item_document_detail_media_btn_play);
                mImvPlay = (ImageView) findViewById;
            }

            {
                View findViewById = view.findViewById(ViewIds.item_document_detail_media_tv_play);
                mTvPlay = (CustomClickTextView) findViewById;
            }

        }
    }

}
