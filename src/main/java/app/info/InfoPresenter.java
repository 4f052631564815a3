/*
 * Presenter for the info screen, typed to InfoView, with no members beyond BasePresenter.
 */
package app.info;

import app.mvp.BasePresenter;

public final class InfoPresenter extends BasePresenter<InfoView> {

}
