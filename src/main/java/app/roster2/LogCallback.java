package app.roster2;

import app.network.ApiCallback;
import au.com.dortelio.entity.BaseEntity;
import go.b_2;
import go.z_2;

import java.util.Objects;

public final class LogCallback extends ApiCallback<BaseEntity> {
    public final RosterPresenter presenter;

    public LogCallback(RosterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void b(b_2<BaseEntity> call, z_2<BaseEntity> response) {
        if (presenter.getView() != null) presenter.getView().hideProgress();
        Object body = response.b;
        if (body == null) return;

        if (presenter.getView() != null)
            presenter.getView().setLoading(Objects.equals(((BaseEntity) body).getResult(), "successfully_logged"));
    }
}
