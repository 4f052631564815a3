/*
 * Screen contract for a status flag with a message and the loaded casual entities.
 */
package app.casual;

import au.com.dortelio.entity.CasualEntity;

import app.mvp.BaseView;

import java.util.List;

public interface CasualView extends BaseView{
    public void showStatus(boolean show, String msg);
    void showCasualEntities(List<CasualEntity> entities);
}
