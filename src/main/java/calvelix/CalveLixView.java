/*
 * View contract for the CalveLix screen, adding to BaseView a method that shows the loaded
 * entries.
 */
package calvelix;

import app.mvp.BaseView;

import au.com.dortelio.entity.CalveLixEntity;

import java.util.List;

public interface CalveLixView extends BaseView
{
    /**
     * display staff news
     */
    void showCalveLix(List<CalveLixEntity> staffList);

}
