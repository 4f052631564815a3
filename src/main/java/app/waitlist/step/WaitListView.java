package app.waitlist.step;

import app.mvp.BaseView;

public interface WaitListView extends BaseView {
    /**
     * Receives true only for the result "added_to_waitlist". Otherwise it receives false.
     */
    void onWaitListAdded(boolean success);
}
