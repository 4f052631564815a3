/*
 * Presenter for the related-post screen. All of its behaviour comes from BasePresenter.
 */
package app.post3;

import app.mvp.BasePresenter;

public final class RelatedPostPresenter extends BasePresenter<RelatedPostView> {
    public RelatedPostPresenter() {
        super();
    }
}
