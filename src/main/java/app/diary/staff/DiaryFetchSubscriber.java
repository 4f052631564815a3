package app.diary.staff;

import app.childcare.api.ApiHelper;

import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.ui.staffcommunications.diary.StaffDiaryActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import network.ApiCallback;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The staff diary fetch: the reply goes through ApiHelper's token handling, then the entries
 * reach the diary view (each page keeps its own kind). A failed request only ends progress.
 */
public final class DiaryFetchSubscriber extends ApiCallback<ResponseBody> {
    public final DiaryPresenter presenter;
    public final StaffDiaryActivity activity;

    public DiaryFetchSubscriber(DiaryPresenter presenter, StaffDiaryActivity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        super.onFailure(call, t);
        if (presenter.view != null) {
            presenter.view.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        ApiHelper.instance.handleAuthResponse(activity, response.body(), (success, result) -> {
            DiaryView view = presenter.view;
            if (view == null) {
                return;
            }
            view.hideProgress();
            if (!success) {
                return;
            }
            List<DiaryEntity> entries;
            try {
                // Unparsable JSON is treated as no entries.
                entries = new Gson().fromJson(result, new TypeToken<List<DiaryEntity>>() {
                }.getType());
            } catch (Exception e) {
                entries = null;
            }
            view.setDiaryEntries(entries != null ? entries : new ArrayList<>());
        });
    }
}
