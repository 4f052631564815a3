/*
 * Presenter for the access-request screen; all its behavior is inherited from BasePresenter.
 */
package app.access.request;

import app.mvp.BasePresenter;

public final class RequestAccessPresenter extends BasePresenter<RequestAccessView> {
}
