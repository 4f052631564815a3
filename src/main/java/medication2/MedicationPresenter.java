/*
 * Adds nothing to BasePresenter; callbacks read its view to deliver medication results.
 */
package medication2;

import app.mvp.BasePresenter;

public final class MedicationPresenter extends BasePresenter<MedicationListView> {

}
