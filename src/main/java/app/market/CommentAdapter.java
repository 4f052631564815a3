/*
 * Shows market comments in a RecyclerView. Each row is inflated from the comment layout, and its
 * holder looks up the user name, time and comment text views once. Binding then fills them from
 * the comment entity at that position, formatting the date as "dd MMM, yyyy".
 */
package app.market;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.CommentEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;

import app.api.BaseListAdapter;

import app.attendance.ViewInflater;

import app.resources.ViewIds;

import java.util.List;

public final class CommentAdapter extends BaseListAdapter {
    public CommentAdapter() {
        setItems(null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                ViewInflater.inflateLayout(parent, "parent", R.layout.item_market_comment, parent, false);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "view");
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CommentViewHolder holder = (CommentViewHolder) viewHolder;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "holder");
        Object comment = this.dataList.get(position);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(comment, "adapterItems[position]");
        // The backing list must hold only CommentEntity objects, or this cast fails during
        // binding.
        CommentEntity item = (CommentEntity) comment;
        holder.commentView.setText(item.getComment());
        holder.userNameView.setText(item.getUser());
        TextView dateView = holder.dateView;
        BaseEntity.DateEntity dateAdded = item.getDateAdded();
        // With no date the text is set to null, which clears any date left in a recycled row.
        String dateString = dateAdded != null ? dateAdded.getDateString("dd MMM, yyyy") : null;
        dateView.setText(dateString);
    }

    /**
     * Keeps the three text views found at creation, so binding does no view lookups.
     */
    public static final class CommentViewHolder extends RecyclerView.ViewHolder {
        public final TextView commentView;
        public final TextView dateView;
        public final TextView userNameView;

        public CommentViewHolder(View view) {
            super(view);
            CustomClickTextView customClickTextView = (CustomClickTextView) view.findViewById(ViewIds.market_comment_tv_username);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(customClickTextView, "view.market_comment_tv_username");
            this.userNameView = customClickTextView;
            CustomClickTextView customClickTextView2 = (CustomClickTextView) view.findViewById(ViewIds.market_comment_tv_time);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(customClickTextView2, "view.market_comment_tv_time");
            this.dateView = customClickTextView2;
            CustomClickTextView customClickTextView3 = (CustomClickTextView) view.findViewById(ViewIds.market_comment_tv_cmt);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(customClickTextView3, "view.market_comment_tv_cmt");
            this.commentView = customClickTextView3;
        }
    }
}
