/*
 * Screen contract for listing evacuation rows and reporting whether submission succeeded.
 */
package app.evacuation;

import app.mvp.BaseView;

import au.com.dortelio.entity.UserEntity;

import java.util.List;

public interface EvacuationView extends BaseView {

    void showEvacuations(List<UserEntity> list);

    void showSubmitResult(boolean success);
}
