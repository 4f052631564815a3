/*
 * Presenter bound to a MedicationView; it declares no members beyond BasePresenter.
 */
package medication;

import app.mvp.BasePresenter;

public final class MedicationPresenter extends BasePresenter<MedicationView> {
}
