/*
 * Presenter for the form list screen, typed to FormBuilderView, with no behaviour of its own.
 */
package app.formbuilder;

import app.mvp.BasePresenter;

public final class FormBuilderPresenter extends BasePresenter<FormBuilderView> {
}
