/*
 * Handles clicks in two modes chosen by type: 0 sends, and any other value selects the clicked
 * view's tag.
 */
package app.ui.dialog;

import android.view.View;

import au.com.dortelio.ui.postdetails.PostDetailActivity;

public final class PostDetailTagClickListener implements View.OnClickListener {

    public final int type;

    public final PostDetailActivity activity;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                // No tag is needed here, unlike the other branch.
                activity.onSendClick();
                return;
            default:
                // The clicked view's tag identifies the selected item
                activity.showProgress();
                activity.selectedTag = view.getTag().toString();
                activity.onTagSelected();
                return;
        }
    }

    public PostDetailTagClickListener(PostDetailActivity postdetailactivity, int type) {
        this.type = type;
        activity = postdetailactivity;
    }
}
