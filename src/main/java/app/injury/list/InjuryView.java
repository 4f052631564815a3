/*
 * View contract that `InjuryCallback` fills with a list, or with null on failure.
 */
package app.injury.list;

import app.mvp.BaseView;

import au.com.dortelio.entity.InjuryEntity;

import java.util.List;

public interface InjuryView extends BaseView {

    void showInjuries(List<InjuryEntity> injuries);
}
