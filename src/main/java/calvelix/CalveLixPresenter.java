/*
 * Loads the CalveLix list for an attached CalveLixView through the news service, using RxJava.
 */
package calvelix;

import android.annotation.SuppressLint;

import app.error.ErrorHandler;
import app.mvp.BasePresenter;
import app.network.ApiClient;
import app.presenter3.CallbackDispatcher;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * {@link CalveLixView} presenter
 */
public final class CalveLixPresenter extends
        BasePresenter<CalveLixView>
{
    /**
     * Progress is shown only when a view is attached. The request runs on the io scheduler and
     * results arrive on the main thread, through CallbackDispatcher on success and ErrorHandler on
     * error. The returned Disposable is discarded, which the CheckResult suppression silences.
     */
    @SuppressLint("CheckResult")
    public final void loadCalveLix()
    {
        if(view != null) {
            view.showProgress();
        }

        new ApiClient().newsService.getCalveLix()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackDispatcher(this),
                        new ErrorHandler(this));
    }

}
