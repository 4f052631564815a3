/*
 * Declares what a presenter can ask the child detail screen to show: an empty state, the child's
 * details, attendance status with a name and date, or an info entity.
 */
package app.childdetail;

import app.mvp.BaseView;
import au.com.dortelio.entity.ChildDetailV2Entity;
import au.com.dortelio.entity.InfoEntity;

public interface ChildDetailView extends BaseView {
    void showEmpty();

    void showChildDetail(ChildDetailV2Entity childDetail);

    void showStatus(boolean isPresent, String name, String date);

    void showInfo(InfoEntity info);
}
