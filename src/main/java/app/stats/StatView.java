/*
 * Stats screen contract that receives the loaded StatEntity through showStat.
 */
package app.stats;

import app.mvp.BaseView;

import au.com.dortelio.entity.StatEntity;

public interface StatView extends BaseView {

    void showStat(StatEntity stat);

}
