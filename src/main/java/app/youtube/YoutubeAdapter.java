/*
 * Binds a list of YouTube feed entries into RecyclerView rows, reusing the item_schooling layout.
 * Each row shows the title, a line that combines the view count with the average star rating, and
 * a resized thumbnail. Taps go through ClickListener, and the constructor requires the activity to
 * implement ItemClickListener.
 */
package app.youtube;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.YoutubeFeed;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.RectangleImageView;

import app.api.BaseListAdapter;
import app.attendance.ClickListener;
import app.attendance.ViewInflater;
import app.childcare.api.AppUtils;
import listener.ItemClickListener;
import app.resources.ViewIds;

import java.util.List;

public final class YoutubeAdapter extends BaseListAdapter {

    public YoutubeAdapter(BaseActivity baseActivity, List<YoutubeFeed> list) {
        super();
        context = baseActivity;
        setItems(list);
        // The activity is cast to ItemClickListener, so passing one that does not implement it
        // throws ClassCastException here.
        clickListener = (ItemClickListener) baseActivity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ViewHolder viewHolder = (ViewHolder) holder;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // Items come from the list given to setItems, and the position must lie within it.
        Object obj = dataList.get(i);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[position]");
        YoutubeFeed feed = (YoutubeFeed) obj;
        ((TextView) viewHolder.titleView).setText(feed.getTitle());
        StringBuilder sb = new StringBuilder();
        YoutubeFeed group = feed.getGroup();
        YoutubeFeed community;
        YoutubeFeed statistics;
        Integer views;
        // The view count is read through group, then community, then statistics; any missing link
        // in that chain leaves the count null.
        if (group != null && (community = group.getCommunity()) != null
                && (statistics = community.getStatistics()) != null) {
            views = statistics.getViews();
        } else {
            views = null;
        }
        sb.append(views);
        sb.append(" views - ");
        YoutubeFeed group2 = feed.getGroup();
        YoutubeFeed community2;
        YoutubeFeed starRating;
        Double d;
        // The rating is read the same way, through group, community and star rating.
        if (group2 != null && (community2 = group2.getCommunity()) != null
                && (starRating = community2.getStarRating()) != null) {
            d = starRating.getAverage();
        } else {
            d = null;
        }
        sb.append(d);
        sb.append(" ⭐");
        ((TextView) viewHolder.viewsView).setText(sb.toString());
        AppUtils appUtils = AppUtils.INSTANCE;
        Context context = getContext();
        RectangleImageView rectangleImageView = (RectangleImageView) viewHolder.imageView;
        String url = null;
        // The thumbnail URL stays null when the group or the thumbnail is missing. It is passed on
        // that way to the image loader, together with the ic_type_image drawable resource.
        YoutubeFeed group3 = feed.getGroup();
        if (group3 != null) {
            YoutubeFeed thumbnail = group3.getThumbnail();
            if (thumbnail != null) {
                url = thumbnail.getUrl();
            }
        }
        appUtils.loadResizedImage(context, rectangleImageView, url, R.drawable.ic_type_image, 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the same layout, whatever the view type.
        View inflateLayout = ViewInflater.inflateLayout(viewGroup, "parent", R.layout.item_schooling, viewGroup, false);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inflateLayout, "view");
        return new ViewHolder(inflateLayout);
    }


    /**
     * Looks up the row's three views once, at creation, so binding only has to set their content.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView viewsView;
        public final RectangleImageView imageView;

        public ViewHolder(View view) {
            super(view);
            TextView titleView = (CustomTextView) view.findViewById(ViewIds.item_schooling_tv_title);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(titleView, "view.item_schooling_tv_title");
            this.titleView = (TextView) titleView;
            TextView viewsView = (CustomTextView) view.findViewById(ViewIds.item_schooling_tv_view);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewsView, "view.item_schooling_tv_view");
            this.viewsView = (TextView) viewsView;
            RectangleImageView imageView = (RectangleImageView) view.findViewById(ViewIds.item_schooling_imv);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(imageView, "view.item_schooling_imv");
            this.imageView = (RectangleImageView) imageView;
            ((RectangleImageView) this.imageView).aspectRatio = 0.562F;
            // One listener per row, created with this adapter and this holder.
            view.setOnClickListener(new ClickListener(YoutubeAdapter.this, this));
        }


    }

}
