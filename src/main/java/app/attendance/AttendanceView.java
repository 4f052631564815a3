/*
 * Declares the display calls made on an attendance screen. These cover loading and submit-button
 * state, single entities such as a child, user, detail or info record, and lists of items,
 * reports, settings, visitors and regular visitors, plus plain messages. It extends BaseView,
 * holds no state and fixes no call order, so each implementation decides how repeated or
 * overlapping calls combine.
 */
package app.attendance;

import app.mvp.BaseView;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.InfoEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.entity.UserEntity;

import java.util.List;

public interface AttendanceView extends BaseView
{
	public abstract void setLoading(boolean paramBoolean);

	public abstract void setSubmitEnabled(boolean paramBoolean);

	public abstract void showChild(UserEntity paramUserEntity);

	public abstract void showDetail(BaseEntity paramBaseEntity);

	public abstract void showInfo(InfoEntity paramInfoEntity);

	void showItems(List<? extends BaseEntity> items);

	public abstract void showMessage(String paramString);

	public abstract void showReports(List<ReportEntity> reports, String str, String str1, String str2);

	public abstract void showSettings(List<? extends SettingEntity> settings);

	public abstract void showRegularVisitors(List<UserEntity> visitors);

	public abstract void showUser(UserEntity paramUserEntity);

	public abstract void showVisitors(List<UserEntity> paramList);
}
