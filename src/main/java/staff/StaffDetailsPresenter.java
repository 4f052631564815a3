/*
 * Presenter bound to a StaffDetailsView; it declares no members beyond BasePresenter.
 */
package staff;

import app.mvp.BasePresenter;

public final class StaffDetailsPresenter extends BasePresenter<StaffDetailsView> {
}
