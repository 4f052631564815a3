/*
 * The screen the QuasaDex callbacks update with loaded children and saved-attendance results.
 */
package app.quasadex;

import au.com.dortelio.entity.UserEntity;

import app.mvp.BaseView;

import java.util.List;

public interface QuasaDexView extends BaseView {

    void showChildren(List<UserEntity> list);

    void onAttendanceRecorded();

}
