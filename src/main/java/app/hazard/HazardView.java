/*
 * View contract that receives the hazard list for display.
 */
package app.hazard;

import au.com.dortelio.entity.HazardEntity;

import app.mvp.BaseView;

import java.util.List;

public interface HazardView extends BaseView {
    void showHazards(List<HazardEntity> hazards);
}
