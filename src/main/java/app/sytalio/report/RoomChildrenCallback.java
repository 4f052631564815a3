package app.sytalio.report;

import au.com.dortelio.entity.UserEntity;
import network.ApiCallback;
import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

/**
 * The children of the room roomId: the list goes to the view's showUsers. A failed request gives
 * null, so the list empties and the refresh stops.
 */
public final class RoomChildrenCallback extends ApiCallback<List<UserEntity>> {
    public final String roomId;
    public final ReportPresenter presenter;

    public RoomChildrenCallback(String roomId, ReportPresenter presenter) {
        this.roomId = roomId;
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Call<List<UserEntity>> call, Response<List<UserEntity>> response) {
        SytalioReportView view = presenter.view;
        if (view != null) {
            view.showUsers(response.body());
        }
    }

    @Override
    public void onFailure(Call<List<UserEntity>> call, Throwable t) {
        super.onFailure(call, t);
        SytalioReportView view = presenter.view;
        if (view != null) {
            view.showUsers(null);
        }
    }
}
