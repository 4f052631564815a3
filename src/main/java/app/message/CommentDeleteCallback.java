/*
 * Reacts to the finished deletion of a single comment. On success it removes the comment's view
 * from the message's comment list, shows a confirmation, drops the comment from the media's
 * comment list and refreshes the comment count shown. Only the message-deleted result does
 * anything; the other callbacks are ignored. The progress indicator is hidden whether or not the
 * deletion succeeded.
 */
package app.message;

import android.view.View;
import android.widget.LinearLayout;

import au.com.dortelio.entity.CommentEntity;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.messageview.MessageView;

import app.resources.ViewIds;

import java.util.ArrayList;

public final class CommentDeleteCallback implements CommentCallback {

    public final MessageView messageView;
    public final View commentView;
    public final CommentEntity comment;

    public CommentDeleteCallback(MessageView messageView, View view, CommentEntity comment) {
        this.messageView = messageView;
        this.commentView = view;
        this.comment = comment;

    }

    @Override
    public void onCountLoaded(int i) {}

    @Override
    public void onReadConfirmed(boolean z) {}

    @Override
    public void onPinned(boolean z) {}

    @Override
    public void onCommentDeleted(boolean z) {}

    @Override
    public void onCommented(boolean z) {}

    @Override
    public void onMessageDeleted(boolean z) {
        // On failure the view and the data are left untouched, and only the progress indicator is
        // hidden below.
        if (z) {
            ((LinearLayout) messageView.findCachedView(ViewIds.view_message_ll_comments)).removeView(commentView);
            // The message view's activity and media must both be set; if either is null an
            // UninitializedPropertyAccessException is thrown, and a null comment list throws a
            // NullPointerException.
            BaseActivity activity = messageView.act;
            if (activity != null) {
                activity.showMessage(R.string.cmt_post_deleted);
                MediaEntity media = messageView.media;
                if (media != null) {
                    ArrayList<CommentEntity> messageComments = media.getMessageComments();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(messageComments);
                    // Removal relies on the comment entity's equals. The count below is read after
                    // the removal, so 3 comments before the deletion show as 2.
                    messageComments.remove(comment);
                    CustomClickTextView customClickTextView = (CustomClickTextView) messageView.findCachedView(ViewIds.view_message_tv_comment);
                    MediaEntity media2 = messageView.media;
                    if (media2 != null) {
                        ArrayList<CommentEntity> messageComments2 = media2.getMessageComments();
                        kotlin.jvm.internal.Intrinsics.checkNotNull(messageComments2);
                        customClickTextView.setText(String.valueOf(messageComments2.size()));
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mMedia");
                        throw null;
                    }
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mMedia");
                    throw null;
                }
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mAct");
                throw null;
            }
        }
        // Runs for both outcomes, after any list update, so the spinner is cleared once the reply
        // has been handled.
        BaseActivity activity2 = messageView.act;
        if (activity2 != null) {
            activity2.hideProgress();
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mAct");
            throw null;
        }
    }
}
