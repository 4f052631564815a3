/*
 * Lists a note's media as thumbnails, one item for each comma-separated URL in the string given
 * when the adapter is built. Binding shows a play overlay for videos and hides it for other media.
 * Non-video items load their own URL. Videos on the two recognised hosts load a URL with a .jpg
 * extension swapped in, and other videos load an empty URL. Thumbnail taps go to a listener built
 * from the adapter and the holder.
 */
package app.notes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.RectangleImageView;

import app.api.BaseListAdapter;

import app.attendance.ViewClickListener2;
import app.attendance.ViewInflater;

import java.util.ArrayList;

import app.resources.ViewIds;

import kotlin.text.StringsKt;

import app.childcare.api.AppUtils;

public final class NoteMediaAdapter extends BaseListAdapter {
    public final String mediaUrl;

    public final class NoteMediaViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;
        public static final int DEFAULT_ARG = 0;
        public final ImageView playView;
        public final ImageView thumbView;

        public NoteMediaViewHolder(View view) {
            super(view);
            RectangleImageView findViewById = (RectangleImageView) view.findViewById(ViewIds.item_note_media_imv_thumb);
            this.thumbView = findViewById;
            ImageView findViewById2 = (ImageView) view.findViewById(ViewIds.item_note_media_btn_play);
            this.playView = findViewById2;
            this.thumbView.setOnClickListener(new ViewClickListener2(NoteMediaAdapter.this, this));
        }
    }


    public NoteMediaAdapter(Context context, String str) {
        this.mediaUrl = str;
        this.context = context;
        // Splitting keeps empty pieces and does not trim: "a,b" gives two items, "a,,b" gives
        // three with an empty middle one, and an empty string gives one empty item.
        setItems(new ArrayList(StringsKt.split(str, new String[]{","}, false, 0)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        NoteMediaViewHolder noteMediaViewHolder = (NoteMediaViewHolder) viewHolder;
        Object obj = this.dataList.get(i);
        String str = (String) obj;
        AppUtils appUtils = AppUtils.INSTANCE;
        // Only the media type exactly equal to video takes this branch.
        if ("video".equals(appUtils.getMediaType(str))) {
            // Videos get the play overlay.
            noteMediaViewHolder.playView.setVisibility(View.VISIBLE);
            // Only videos on known media hosts have a .jpg thumbnail next to them
            if (!StringsKt.contains(str, "res.cloudinary.com", false) && !StringsKt.contains(str, "media.kidsnotes.example", false)) {
                // The image loader is given an empty URL for videos hosted elsewhere.
                str = "";
            } else {
                // Each replacement is case-sensitive and applies anywhere in the URL: "clip.mp4"
                // becomes "clip.jpg". .3gpp is replaced before .3gp, so "clip.3gpp" becomes
                // "clip.jpg" rather than "clip.jpgp".
                str = StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(str, ".mp4", ".jpg", false), ".3gpp", ".jpg", false), ".3gp", ".jpg",
                        false), ".mov", ".jpg", false);
            }
        } else {
            // Non-video items load their own URL as the image.
            noteMediaViewHolder.playView.setVisibility(View.GONE);
        }
        appUtils.loadResizedImage(getContext(), noteMediaViewHolder.thumbView, str, 0, 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflateLayout = ViewInflater.inflateLayout(viewGroup, "parent", R.layout.item_note_media, viewGroup, false);
        return new NoteMediaViewHolder(inflateLayout);
    }
}
