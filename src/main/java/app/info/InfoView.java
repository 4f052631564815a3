/*
 * View contract for the info screen: a BaseView that can also display a list of info entities.
 */
package app.info;

import au.com.dortelio.entity.InfoEntity;

import java.util.List;

import app.mvp.BaseView;

public interface InfoView extends BaseView {
    void showInfoList(List<InfoEntity> infoList);
}
