/*
 * Presenter for the curriculum list; all its behavior comes from BasePresenter.
 */
package app.curriculum;

import app.mvp.BasePresenter;

public final class CurriculumPresenter extends BasePresenter<CurriculumView> {
}
