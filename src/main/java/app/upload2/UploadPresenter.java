/*
 * Presenter for the upload flow, typed to UploadView, with no members beyond BasePresenter.
 */
package app.upload2;

import app.mvp.BasePresenter;

public final class UploadPresenter extends BasePresenter<UploadView> {

}
