/*
 * Binds RSS Article items into rows that show a title, a description and a labelled, truncated
 * publication date. The activity passed to the constructor supplies the context and must also
 * implement ItemClickListener. Each row's root view is clickable as a whole. Holders look up their
 * three text views once at creation, so binding only sets text.
 */
package app.news.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomTextView;

import app.api.BaseListAdapter;
import app.attendance.ClickDispatcher;
import app.attendance.TextFormatter;
import app.attendance.ViewInflater;
import app.resources.ViewIds;

import listener.ItemClickListener;

import kotlin.jvm.internal.Intrinsics;

import com.prof.rssparser.Article;

import java.util.List;

/**
 * Lists Article items using item_parent_news rows. Clicks go through ClickDispatcher.
 */
public final class NewsAdapter extends BaseListAdapter {
    /**
     * The activity is cast to ItemClickListener, so an activity that does not implement it throws
     * ClassCastException here; news must not be null.
     */
    public NewsAdapter(BaseActivity context, List<Article> news) {
        Intrinsics.checkNotNullParameter(news, "news");
        this.context = context;
        setItems(news);
        this.clickListener = (ItemClickListener) context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is safe because onCreateViewHolder only creates NewsViewHolder instances.
        NewsViewHolder vh = (NewsViewHolder) holder;
        Intrinsics.checkNotNullParameter(vh, "holder");
        // BaseListAdapter is used raw here, so items come back as Object and must be cast to
        // Article.
        Object item = dataList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "adapterItems[position]");
        // The title fills the title and the description fills the content.
        Article formState = (Article) item;
        // Title and description are set directly, so a null value shows as empty text rather than
        // failing.
        vh.titleView.setText(formState.getTitle());
        vh.contentView.setText(formState.getDescription());
        TextView tvDate = vh.dateView;
        // When the publication date is non-null it must be at least 16 characters long,
        // otherwise substring throws. Only the first 16 are kept, and a null date is passed
        // through as null.
        Object[] args = new Object[]{
            getContext().getString(R.string.date),
            formState.getPubDate() != null ? formState.getPubDate().substring(0, 16) : null
        };
        // Renders as "<date label>: <first 16 chars of the date>".
        TextFormatter.setFormattedText(args, 2, "%s: %s", "format(format, *args)", tvDate);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateLayout(parent, "parent", R.layout.item_parent_news, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new NewsViewHolder(view);
    }

    /**
     * Holds the title, content and date views of one item_parent_news row.
     */
    public final class NewsViewHolder extends RecyclerView.ViewHolder {
        public static final int DEFAULT_POSITION = 0;
        public final TextView titleView;
        public final TextView contentView;
        public final TextView dateView;

        public NewsViewHolder(View view) {
            super(view);
            CustomTextView tvTitle = (CustomTextView) view.findViewById(ViewIds.item_parent_news_tv_title);
            Intrinsics.checkNotNullExpressionValue(tvTitle, "view.item_parent_news_tv_title");
            titleView = tvTitle;

            CustomTextView tvContent = (CustomTextView) view.findViewById(ViewIds.item_parent_news_tv_content);
            Intrinsics.checkNotNullExpressionValue(tvContent, "view.item_parent_news_tv_content");
            contentView = tvContent;

            CustomTextView tvDate = (CustomTextView) view.findViewById(ViewIds.item_parent_news_tv_date);
            Intrinsics.checkNotNullExpressionValue(tvDate, "view.item_parent_news_tv_date");
            dateView = tvDate;

            // The listener is on the row's root view, so a tap anywhere in the row is dispatched
            // with this holder.
            view.setOnClickListener(new ClickDispatcher(NewsAdapter.this, this));
        }
    }
}
