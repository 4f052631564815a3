/*
 * Screen contract for receiving a loaded list of reflections.
 */
package app.reflection.ui;

import au.com.dortelio.entity.ReflectionEntity;

import app.mvp.BaseView;

import java.util.List;

public interface ReflectionsView extends BaseView {

    void showReflections(List<ReflectionEntity> reflections);
}
