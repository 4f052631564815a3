/*
 * Callbacks the form details screen implements to receive a loaded form and the outcome of a save.
 */
package app.forms.details;

import app.mvp.BaseView;

import au.com.dortelio.entity.FormBuilderEntity;

public interface FormDetailsView extends BaseView {

    void onFormLoaded(FormBuilderEntity form);

    void onFormSaved(boolean success);

}
