/*
 * Shows a QIP question's media as a list of thumbnails. Each row inflates item_qip_aq_media and
 * loads the item's media URL into its image, with PDF links turned into .jpg links. Taps on a
 * thumbnail go to a ViewClickListener2 built from this adapter and the holder. The
 * ItemClickListener given at construction is kept in the base adapter's clickListener.
 */
package app.qip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ViewClickListener;
import app.attendance.ViewClickListener2;
import app.attendance.ViewInflater;
import app.childcare.api.AppUtils;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.RectangleImageView;

import listener.ItemClickListener;

import java.util.List;

public final class QipMediaAdapter extends BaseListAdapter {

    public QipMediaAdapter(Context context, List<MediaEntity> list, ItemClickListener itemClickListener) {
        this.context = context;
        setItems(list);
        clickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int n) {
        QipMediaViewHolder qipMediaViewHolder = (QipMediaViewHolder)viewHolder;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(qipMediaViewHolder, "holder");
        // The position must lie within dataList, and the item and its media URL must be non-null
        // or the Kotlin checks throw.
        Object item = this.dataList.get(n);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(item, "adapterItems[position]");
        String s = ((MediaEntity)item).getMediaUrl();
        kotlin.jvm.internal.Intrinsics.checkNotNull(s);
        String str = s;
        // The match is case-sensitive, so "a/b.pdf" becomes "a/b.jpg" while "a/b.PDF" loads
        // unchanged. replace changes every ".pdf" in the URL, not only the suffix.
        if (kotlin.text.StringsKt.endsWith(s, ".pdf", false)) {
            str = kotlin.text.StringsKt.replace(s, ".pdf", ".jpg", false);
        }
        // The trailing 1 is passed to loadImageWithHolder as it stands.
        AppUtils.INSTANCE.loadImageWithHolder(this.getContext(), qipMediaViewHolder.imageView, str, 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup relativeLayout, int n) {
        View view = ViewInflater.inflateLayout(relativeLayout, "parent", R.layout.item_qip_aq_media, relativeLayout, false);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "view");
        return new QipMediaViewHolder(view);
    }

    public final class QipMediaViewHolder extends RecyclerView.ViewHolder {

        public static final int VIEW_TYPE = 0;
        public ImageView imageView;

        /**
         * Finds the image view once and caches it in imageView so binding needs no lookup. The
         * click listener is attached here, once per holder rather than on each bind.
         */
        public QipMediaViewHolder(View view) {

            super(view);
            RectangleImageView view_item_media_inv = (RectangleImageView)view.findViewById(R.id.item_qip_media_imv);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view_item_media_inv, "itemView.item_qip_media_imv");
            imageView = view_item_media_inv;
            ((RectangleImageView)view.findViewById(R.id.item_qip_media_imv)).setOnClickListener(new ViewClickListener2(QipMediaAdapter.this, this));
        }
    }

}
