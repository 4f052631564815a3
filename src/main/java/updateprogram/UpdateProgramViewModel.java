package updateprogram;

import app.mvp.BasePresenter;

/**
 * Presenter for UpdateProgramView; it holds the view that UpdateProgramCallback reports to.
 */
public final class UpdateProgramViewModel extends BasePresenter<UpdateProgramView> {
}
