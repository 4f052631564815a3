/*
 * View contract for the injury report: shows an injury, a list of users, and the result of a save
 * or draft.
 */
package app.injury;

import au.com.dortelio.entity.InjuryEntity;
import au.com.dortelio.entity.UserEntity;

import app.mvp.BaseView;

import java.util.List;

public interface InjuryReportView extends BaseView {
    void showInjury(InjuryEntity injury);

    void showUsers(List<UserEntity> users);

    void showSaveResult(boolean success, boolean draft, String message);
}
