/*
 * Presenter typed to UntaggedView; all behaviour comes from BasePresenter.
 */
package app.untagged;

import app.mvp.BasePresenter;

public final class UntaggedPresenter extends BasePresenter<UntaggedView> {
}
