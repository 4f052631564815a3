package calvelix;

import android.annotation.SuppressLint;

import app.error.ErrorHandler;
import app.mvp.BasePresenter;
import app.network.ApiClient;
import app.presenter3.CallbackDispatcher;

/**
 * {@link CalveLixView} presenter
 */
public final class CalveLixPresenter extends
        BasePresenter<CalveLixView>
{
    /**
     * The value returned by the subscription is dropped, hence the lint suppression. Progress is
     * shown only with an attached view, but the request runs either way.
     */
    @SuppressLint("CheckResult")
    public final void loadCalveLix()
    {
        if(view != null) {
            view.showProgress();
        }

        new ApiClient().newsService.getCalveLix()
                .n(fm.a_2.a)
                .k(pl.b_2.a())
                .l(new CallbackDispatcher(this),
                        new ErrorHandler(this),
                        vl.a_2.c);
    }

}
