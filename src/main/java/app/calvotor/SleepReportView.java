/*
 * Callbacks the sleep report screen implements: a child list to show, and a recorded entry type.
 */
package app.calvotor;

import au.com.dortelio.entity.UserEntity;

import app.mvp.BaseView;

import java.util.List;

public interface SleepReportView extends BaseView {

    void showReports(List<UserEntity> items);

    void showRecorded(String type);
}
