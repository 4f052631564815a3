/*
 * Shows a list of comments as feedback rows in a RecyclerView. The constructor passes the comment
 * list to the base list adapter. onCreateViewHolder inflates one row layout and wraps it in
 * FeedbackViewHolder, which finds the avatar, date, name and comment views once. onBindViewHolder
 * then fills those cached views from the comment at each position. The holders this adapter binds
 * come from its own onCreateViewHolder, which is what lets binding cast the holder without a
 * check.
 */
package app.feedback2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ViewInflater;
import app.childcare.api.AppUtils;
import app.resources.ViewIds;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.CommentEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomTextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class FeedbackAdapter extends BaseListAdapter<CommentEntity>
{
    public FeedbackAdapter(final BaseActivity baseActivity, final List<CommentEntity> list) {
        super();
        // Keeps the activity in the inherited context field; the list given to setItems becomes
        // the dataList that binding reads by position.
        this.context = baseActivity;
        this.setItems(list);
    }
    
    /**
     * Reads the comment at position n from dataList; a null entry fails the Kotlin null check
     * instead of binding an empty row.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int n) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        final Object value = this.dataList.get(n);
        Intrinsics.checkNotNullExpressionValue(value, "adapterItems[position]");
        final CommentEntity referenceItem = (CommentEntity)value;
        final FeedbackViewHolder feedbackViewHolder = (FeedbackViewHolder)holder;
        // The avatar is loaded by the comment's user id, with the fixed role string "staff" and
        // false passed to the shared loader.
        AppUtils.INSTANCE.loadAvatar(this.getContext(), feedbackViewHolder.avatar, referenceItem.getUserId(), "staff", false);
        final TextView date = feedbackViewHolder.date;
        final BaseEntity.DateEntity dateAdded = referenceItem.getDateAdded();
        String dateString;
        // A missing date and a null formatted string both fall back to empty text, so a recycled
        // row never keeps the date of the comment it showed before.
        if (dateAdded == null || (dateString = dateAdded.getDateString("MMM dd. yyyy")) == null) {
            dateString = "";
        }
        date.setText(dateString);
        feedbackViewHolder.userName.setText(referenceItem.getUsername());
        feedbackViewHolder.feedback.setText(referenceItem.getComment());
    }
    
    /**
     * The view type n is ignored, so every row uses the item_post_feedback layout and the same
     * holder type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        final View view = ViewInflater.inflateLayout(viewGroup, "parent", R.layout.item_post_feedback, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new FeedbackViewHolder(view);
    }
    
    public final class FeedbackViewHolder extends RecyclerView.ViewHolder
    {
        public final ImageView avatar;
        public final TextView date;
        public final TextView feedback;
        public final TextView userName;
        
        /**
         * Each findViewById result is null-checked, so a layout missing any of the four ids fails
         * when the holder is created, not later while binding.
         */
        public FeedbackViewHolder(final View view) {
            super(view);
            final CustomTextView customTextView = (CustomTextView)view.findViewById(ViewIds.item_post_feedback_txt_user_name);
            Intrinsics.checkNotNullExpressionValue(customTextView, "view.item_post_feedback_txt_user_name");
            this.userName = customTextView;
            final CustomTextView customTextView2 = (CustomTextView)view.findViewById(ViewIds.item_post_feedback_txt_date);
            Intrinsics.checkNotNullExpressionValue(customTextView2, "view.item_post_feedback_txt_date");
            this.date = customTextView2;
            final CustomTextView customTextView3 = (CustomTextView)view.findViewById(ViewIds.item_post_feedback_txt_feedback);
            Intrinsics.checkNotNullExpressionValue(customTextView3, "view.item_post_feedback_txt_feedback");
            this.feedback = customTextView3;
            final CircularImageView circularImageView = (CircularImageView)view.findViewById(ViewIds.item_post_feedback_imv_user_avatar);
            Intrinsics.checkNotNullExpressionValue(circularImageView, "view.item_post_feedback_imv_user_avatar");
            this.avatar = (ImageView)circularImageView;
        }
    }
}
