/*
 * Fetches the meetings for the centre, user and token saved in UserPrefs, running the call on an
 * IO thread and delivering the result on the main thread. Either the list or the error then
 * reaches the attached view, and progress is hidden first.
 */
package staffmeetinglist;

import au.com.dortelio.entity.MeetingEntity;

import app.childcare.api.UserPrefs;
import app.mvp.BasePresenter;
import app.network.ApiClient;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the staff meetings of the signed-in staff member's centre for WelreVanListView.
 */
public final class WelreVanViewModel extends BasePresenter<WelreVanListView> {

    /**
     * Progress shows until the list or the error arrives; a null list is shown as empty.
     */
    public final void loadMeetings() {
        // view is null whenever no screen is attached; in that case the request is still sent, but
        // no progress is shown.
        if (view != null) {
            view.showProgress();
        }
        // Because of observeOn, both result handlers run on the main thread, so they are free to
        // update the view.
        Disposable disposable = new ApiClient().service
                .getWelreVans(UserPrefs.getCentreId(), UserPrefs.getUserId(), UserPrefs.getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMeetingsLoaded, this::onMeetingsFailed);
        new CompositeDisposable().add(disposable);
    }

    private void onMeetingsLoaded(List<MeetingEntity> meetings) {
        // The field is copied to a local once, so the null check and the calls that follow all act
        // on the same view.
        WelreVanListView listView = view;
        if (listView != null) {
            listView.hideProgress();
            listView.showMeetings(meetings != null ? meetings : new ArrayList<>());
        }
    }

    private void onMeetingsFailed(Throwable error) {
        WelreVanListView listView = view;
        if (listView != null) {
            listView.hideProgress();
            // String.valueOf turns a missing message into the text "null" rather than throwing.
            listView.showError(String.valueOf(error.getMessage()));
        }
    }
}
