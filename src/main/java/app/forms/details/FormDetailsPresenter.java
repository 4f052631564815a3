/*
 * Presenter for the form details screen, holding the FormDetailsView that the result and error
 * callbacks report to.
 */
package app.forms.details;

import app.mvp.BasePresenter;

public final class FormDetailsPresenter extends BasePresenter<FormDetailsView> {
}
