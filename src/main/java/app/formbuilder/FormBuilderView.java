/*
 * Contract for the form list screen, which receives the forms to display.
 */
package app.formbuilder;

import app.mvp.BaseView;
import au.com.dortelio.entity.FormBuilderEntity;

import java.util.List;

public interface FormBuilderView extends BaseView {
    void showForms(List<FormBuilderEntity> formBuilderEntities);
}
