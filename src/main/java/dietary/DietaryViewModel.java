package dietary;

import app.mvp.BasePresenter;

/**
 * Carries the dietary requirements view; the screen makes the requests and the callbacks report
 * back through this presenter's view.
 */
public final class DietaryViewModel extends BasePresenter<DietaryView> {
}
