/*
 * Presenter bound to a SubmitView; it declares no members beyond BasePresenter.
 */
package submit;

import app.mvp.BasePresenter;

public final class SubmitPresenter extends BasePresenter<SubmitView> {
}
