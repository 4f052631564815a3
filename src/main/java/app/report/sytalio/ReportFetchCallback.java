/*
 * Middle step of the sytalio load. When the user list arrives, it reads the centre id, user id and
 * token from stored preferences. It then requests the sytalio reports for roomId and passes the
 * users, possibly null, on to ReportAssembleCallback. A failure hides progress.
 */
package app.report.sytalio;

import android.content.SharedPreferences;

import au.com.dortelio.entity.UserEntity;

import app.childcare.api.PrefsStore;
import app.mvp.BaseView;
import app.network.ApiCallback;
import app.network.ApiClient;

import api.ApiService;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

/**
 * Takes the loaded user list, then fetches that room's sytalio reports and hands both on to
 * ReportAssembleCallback.
 */
public final class ReportFetchCallback extends ApiCallback<List<UserEntity>> {
    public final SytalioReportPresenter presenter;
    public final String roomId;

    public ReportFetchCallback(SytalioReportPresenter presenter, String roomId) {
        super();
        this.presenter = presenter;
        this.roomId = roomId;
    }

    @Override
    public void onFailure(Call<List<UserEntity>> call, Throwable t) {
        super.onFailure(call, t);

        BaseView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<List<UserEntity>> call, Response<List<UserEntity>> response) {
        // The body may be null on an error response; the report fetch still runs, and
        // ReportAssembleCallback handles the null.
        List<UserEntity> users = response.body();
        ApiService service = new ApiClient().service;

        SharedPreferences prefs = PrefsStore.sharedPreferences;
        String centreId;
        // A missing store or value becomes an empty string, and the request still goes out.
        if (prefs == null || (centreId = prefs.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }

        prefs = PrefsStore.sharedPreferences;
        String userId;
        if (prefs == null || (userId = prefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }

        String token = "";
        prefs = PrefsStore.sharedPreferences;
        if (prefs != null) {
            String savedToken = prefs.getString("pref_user_tkn", "");
            if (savedToken != null) {
                token = savedToken;
            }
        }

        // The argument order here is centre, user, token, room, which differs from the bottle
        // request.
        service.getSytalioReports(centreId, userId, token, roomId)
                .enqueue(new ReportAssembleCallback(users, presenter));
    }
}
