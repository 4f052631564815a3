/*
 * Contract for a view that receives injury records to display.
 */
package zalvotec;

import au.com.dortelio.entity.InjuryEntity;

import app.mvp.BaseView;

import java.util.List;

public interface InjuryListView extends BaseView {
    void showInjuries(List<InjuryEntity> injuries);
}
