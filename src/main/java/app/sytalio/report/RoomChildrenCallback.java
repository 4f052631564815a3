package app.sytalio.report;

import au.com.dortelio.entity.UserEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import network.ApiCallback;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

/**
 * The children of the room roomId: the list goes to the view's showUsers. A failed request or an
 * unreadable body gives null, so the list empties and the refresh stops.
 */
public final class RoomChildrenCallback extends ApiCallback<ResponseBody> {
    public final String roomId;
    public final ReportPresenter presenter;

    public RoomChildrenCallback(String roomId, ReportPresenter presenter) {
        this.roomId = roomId;
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
        List<UserEntity> users = null;
        try {
            ResponseBody body = response.body();
            if (body != null) {
                users = new Gson().fromJson(body.string(), new TypeToken<List<UserEntity>>() { }.getType());
            }
        } catch (Exception e) {
            users = null;
        }
        SytalioReportView view = presenter.view;
        if (view != null) {
            view.showUsers(users);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        super.onFailure(call, t);
        SytalioReportView view = presenter.view;
        if (view != null) {
            view.showUsers(null);
        }
    }
}
