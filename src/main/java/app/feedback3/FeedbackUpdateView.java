/*
 * Screen contract for the feedback update's boolean result.
 */
package app.feedback3;

import app.mvp.BaseView;

public interface FeedbackUpdateView extends BaseView {
    void onFeedbackResult(boolean success);
}
