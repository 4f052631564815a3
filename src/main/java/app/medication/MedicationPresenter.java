/*
 * Presenter for the medication screen, binding BasePresenter to MedicationView.
 */
package app.medication;

import app.mvp.BasePresenter;

public final class MedicationPresenter extends BasePresenter<MedicationView> {
}
