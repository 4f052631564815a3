/*
 * Binds a list of MediaEntity items to gallery tiles in a RecyclerView. onCreateViewHolder
 * inflates item_gallery into a ViewHolder that caches the tile's views. onBindViewHolder fills one
 * tile with a display name, a thumbnail or icon chosen by media type, a readable size, the check
 * box state and a selection inset. Selection state lives on the entities themselves, so
 * getSelectedItems rescans the list, and binding can clear an item's flag when too many are
 * selected.
 */
package gallery;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ClickListener;
import app.attendance.ViewInflater;
import app.resources.ViewIds;
import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.RectangleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

public final class GalleryAdapter extends BaseListAdapter<MediaEntity>
{
    public final boolean multiSelect;

    /**
     * Holds the views of one tile, looked up once at creation. The thumbnail, name and size views
     * are cast to RectangleImageView and CustomClickTextView, so the item_gallery layout must
     * declare those types or construction throws ClassCastException.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder
    {
        public static final int DEFAULT_FLAGS = 0;

        public ImageView playButton;
        public ImageView thumbnail;
        public CheckBox checkBox;
        public TextView nameView;
        public TextView sizeView;

        public ViewHolder(View view)
        {
            super(view);
            this.playButton = (ImageView) view.findViewById(ViewIds.item_gallery_btn_play);
            this.thumbnail = (RectangleImageView) view.findViewById(ViewIds.item_gallery_imv_thumb);
            this.checkBox = (CheckBox) view.findViewById(ViewIds.item_gallery_cb);
            this.nameView = (CustomClickTextView) view.findViewById(ViewIds.item_gallery_tv_name);
            this.sizeView = (CustomClickTextView) view.findViewById(ViewIds.item_gallery_tv_size);
            ((RectangleImageView) view.findViewById(ViewIds.item_gallery_imv_thumb))
              .setOnClickListener(new ClickListener(GalleryAdapter.this, this));
            // The size label is always shown.
            this.sizeView.setVisibility(View.VISIBLE);
        }
    }

    public GalleryAdapter(Context context, List<MediaEntity> items, boolean multiSelect)
    {
        this.context = context;
        setItems(items);
        this.multiSelect = multiSelect;
    }

    /**
     * Uses the entity's date as the id, so two items with the same date report the same id.
     */
    @Override public long getItemId(int position) {
        return ((MediaEntity) this.dataList.get(position)).getDate();
    }

    /**
     * Holders are recycled, so a view is only correct when this bind sets it. The four known media
     * types set the name view's visibility and the thumbnail; a null or unknown type keeps
     * whatever the previous bind left.
     */
    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        String suffix, srcHeight, perfix;

        ViewHolder holder = (ViewHolder) viewHolder;

        String srcHeightAndPerfix;

        MediaEntity item = (MediaEntity) this.dataList.get(position);

        String title = item.getTitle();

        // Display name: the title, else the file name taken from the path after the last '/'
        if (title == null || title.length() == 0)
        {
            suffix = item.getData();

            if (suffix == null || suffix.length() == 0)
            {
                srcHeightAndPerfix = "";
            }
            else
            {
                srcHeight = item.getData();
                perfix = item.getData();

                // For /storage/DCIM/a.jpg the last '/' is at index 13, so the substring from 14 is
                // a.jpg; a path with no '/' gives -1 + 1 = 0 and keeps the whole path.
                srcHeightAndPerfix = srcHeight.substring(StringsKt.lastIndexOf(perfix, "/",
                  perfix.length() - 1, false) + 1);
            }
        }
        else
        {
            srcHeightAndPerfix = item.getTitle();
        }

        String mediaType = item.getMediaType();

        if (mediaType != null)
        {
            boolean isBlank;

            switch (mediaType)
            {
                // Images and videos get a loaded, center-cropped thumbnail and no name; only
                // videos show the play button.
                case "image":
                    holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.playButton.setVisibility(View.GONE);

                    AppUtils.INSTANCE.loadMediaThumbnail(
                      getContext(),
                      holder.thumbnail,
                      item,
                      false,
                      true
                    );

                    holder.nameView.setVisibility(View.GONE);
                    break;
                case "video":
                    holder.playButton.setVisibility(View.VISIBLE);
                    holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    AppUtils.INSTANCE.loadMediaThumbnail(
                      getContext(),
                      holder.thumbnail,
                      item,
                      false,
                      true
                    );

                    holder.nameView.setVisibility(View.GONE);
                    break;
                // PDFs and audio show a fixed centered icon instead of a loaded thumbnail, and
                // show the name only when the derived name is non-empty.
                case "pdf":
                    holder.playButton.setVisibility(View.GONE);
                    holder.thumbnail.setImageResource(R.drawable.ic_media_pdf);
                    holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);

                    isBlank = srcHeightAndPerfix.length() == 0;

                    if (isBlank)
                    {
                        holder.nameView.setVisibility(View.GONE);
                    }
                    else
                    {
                        holder.nameView.setVisibility(View.VISIBLE);
                    }
                    break;
                case "audio":
                    holder.playButton.setVisibility(View.GONE);
                    holder.thumbnail.setImageResource(R.drawable.ic_media_mp3);
                    holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);

                    isBlank = srcHeightAndPerfix.length() == 0;

                    if (isBlank)
                    {
                        holder.nameView.setVisibility(View.GONE);
                    }
                    else
                    {
                        holder.nameView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }

        // Counts selected items across the whole list, a full scan on every bind.
        int selectedCount = this.getSelectedItems().size();

        // With no shared preferences available the flag reads as off and the lower limit applies.
        SharedPreferences preferences = PrefsStore.sharedPreferences;

        boolean gallery20Enabled = preferences != null
          ? preferences.getBoolean("PREF_CONFIG_FEATURE_GALLERY_20", false)
          : false;

        // Selection limit is 20 when the feature flag is on, otherwise 10
        if (selectedCount > (gallery20Enabled ? 20 : 10))
        {
            // The comparison is strict. With the flag off, 10 selected items leave this item as it
            // is, while 11 clear the selection of whichever item is being bound, selected or not.
            item.setSelected(false);
        }

        String perfix1 = "#.##";

        DecimalFormat df = new DecimalFormat(perfix1);

        // The MB value is computed first and replaced in the KB and B branches. The #.## pattern
        // keeps at most two decimals, so 5242880 gives 5 MB, 1536 gives 1.5 KB and 512 gives 512
        // B. Exactly 1048576 is not above the MB bound, so it shows as 1024 KB.
        srcHeight = df.format(Double.valueOf((double) item.getSize() / (double) 1048576));

        if (Long.valueOf(item.getSize()).longValue() > 1048576L)
        {
            suffix = " MB";
        }
        else
        {
            if (Long.valueOf(item.getSize()).longValue() > 1024L)
            {
                srcHeight = df.format(Double.valueOf((double) item.getSize() / (double) 1024));

                suffix = " KB";
            }
            else
            {
                suffix = " B";
                srcHeight = df.format(item.getSize());
            }
        }

        perfix = srcHeight + suffix;

        holder.sizeView.setText(perfix);
        holder.nameView.setText(srcHeightAndPerfix);
        // Set after the limit check above, so the check box reflects a selection cleared during
        // this bind.
        holder.checkBox.setChecked(item.isSelected());

        ImageView thumbnail = holder.thumbnail;

        this.applySelectionPadding(
          item,
          thumbnail
        );
    }

    /**
     * Every view type inflates the same item_gallery layout.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(ViewInflater.inflateLayout(parent, "parent", R.layout.item_gallery, parent, false));
    }

    /**
     * Builds a new list on each call, in list order; it is empty when nothing is selected.
     */
    public final List<MediaEntity> getSelectedItems()
    {
        ArrayList<MediaEntity> selected = new ArrayList<>();

        Iterator iterator = this.dataList.iterator();

        while (iterator.hasNext())
        {
            MediaEntity entity = (MediaEntity) iterator.next();

            if (entity.isSelected())
            {
                selected.add(entity);
            }
        }

        return selected;
    }

    /**
     * Insets the image by the selected-padding dimension so a selected tile shows a border. The
     * zero-padding branch is needed because a recycled view may still carry the inset from a
     * selected item.
     */
    public final void applySelectionPadding(MediaEntity image,
                                            ImageView imageView)
    {
        int paddingBorder = this.getContext().getResources().getDimensionPixelSize(R.dimen.gallery_image_selected_padding);

        if (image.isSelected())
        {
            imageView.setPadding(paddingBorder, paddingBorder, paddingBorder, paddingBorder);
        }
        else
        {
            imageView.setPadding(0, 0, 0, 0);
        }
    }
}
