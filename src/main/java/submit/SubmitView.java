/*
 * View contract notified through onSubmitted when a submission gets a response.
 */
package submit;

import app.mvp.BaseView;

public interface SubmitView extends BaseView {
    void onSubmitted();
}
