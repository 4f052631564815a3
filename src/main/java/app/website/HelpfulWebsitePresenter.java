/*
 * Presenter typed to HelpfulWebsiteView; all behaviour comes from BasePresenter.
 */
package app.website;

import app.mvp.BasePresenter;

public final class HelpfulWebsitePresenter extends BasePresenter<HelpfulWebsiteView> {
}
