/*
 * Passes each checked-state change of a radio group to PostView's static poll handler, along with
 * the stored PostView, the group and the newly checked id.
 */
package app.post2;

import android.widget.RadioGroup;

import au.com.dortelio.ui.view.postview.PostView;

public final class CheckedListener implements RadioGroup.OnCheckedChangeListener {

    public CheckedListener(PostView postView, int i) {
        this.kind = i;
        this.postView = postView;
    }

    @Override
    public final void onCheckedChanged(RadioGroup matrix, int checkedId) {
        // kind is stored, but every value takes the same default branch.
        switch (kind) {
            default:
                PostView.onPollCheckedChanged(postView, matrix, checkedId);
                return;
        }
    }

    public final PostView postView;
    public final int kind;
}
