/*
 * Starts loading the YouTube feed list. It shows progress on the attached view and runs the
 * request on the IO scheduler. The result is delivered on the main thread to FeedsSuccessConsumer,
 * or on error to CallbackDispatcher.
 */
package app.youtube;

import android.annotation.SuppressLint;

import app.attendance2.FeedsSuccessConsumer;
import app.mvp.BasePresenter;
import app.mvp.BaseView;
import app.network.ApiClient;
import app.presenter3.CallbackDispatcher;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class YoutubePresenter extends BasePresenter<YoutubeView> {

    @SuppressLint("CheckResult")
    public final void loadYoutubeFeeds() {
        BaseView baseView = view;
        if (baseView != null) {
            baseView.showProgress();
        }
        new ApiClient().rxApi.getYoutubeFeeds().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new FeedsSuccessConsumer(this), new CallbackDispatcher(this));
    }
}
