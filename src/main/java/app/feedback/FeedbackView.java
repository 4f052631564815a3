/*
 * View contract that receives whether the user has already given feedback.
 */
package app.feedback;

import app.mvp.BaseView;

public interface FeedbackView extends BaseView {

    void setFeedbackProvided(boolean z);

}
