package app.youtube;

import android.annotation.SuppressLint;

import app.attendance2.FeedsSuccessConsumer;
import app.mvp.BasePresenter;
import app.mvp.BaseView;
import app.network.ApiClient;
import app.presenter3.CallbackDispatcher;

public final class YoutubePresenter extends BasePresenter<YoutubeView> {

    @SuppressLint("CheckResult")
    public final void loadYoutubeFeeds() {
        BaseView baseView = view;
        if (baseView != null) {
            baseView.showProgress();
        }
        // The returned subscription is not kept, which is why the CheckResult lint warning is
        // suppressed; errors go to CallbackDispatcher.
        new ApiClient().rxApi.getYoutubeFeeds().k(pl.b_2.a()).n(fm.a_2.a).l(new FeedsSuccessConsumer(this), new CallbackDispatcher(this), vl.a_2.c);
    }
}
