/*
 * Reports whether a QIP update succeeded for one row position. Success means a non-null body whose
 * result equals "updated".
 */
package app.qip;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

import network.ApiCallback;

public final class QipUpdateCallback extends ApiCallback<BaseEntity> {
    public final int position;
    public final QipPresenter presenter;

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> apiResponse) {
        boolean isUpdated;

        QipView qipView = (QipView)presenter.view;
        // Only onResponse is overridden, so failures get ApiCallback's own handling. A detached
        // view gets nothing.
        if (qipView != null) {
            int i = position;
            BaseEntity baseEntity = apiResponse.body();
            if (baseEntity == null) {
                isUpdated = false;
            }
            else {
                isUpdated = kotlin.jvm.internal.Intrinsics.areEqual(baseEntity.getResult(), "updated");
            }
            qipView.showUpdateResult(i, isUpdated);
        }
    }

    public QipUpdateCallback(QipPresenter presenter, int i) {
        super();
        this.presenter = presenter;
        this.position = i;
    }

}
