/*
 * Error handler for the report screen's RxJava streams. Whatever the kind, it only hides the
 * progress indicator of the presenter's attached view, if one is attached, and does nothing else
 * with the Throwable.
 */
package app.report3;

import io.reactivex.rxjava3.functions.Consumer;
import app.mvp.BasePresenter;
import app.mvp.BaseView;

public final class ErrorConsumer implements Consumer {
    /**
     * Selects a branch in accept; ReportListSubscriber passes 1. Both branches behave the same
     * way.
     */
    public final int kind;
    public final ReportPresenter presenter;

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                BasePresenter presenter = this.presenter;
                Throwable th = (Throwable) obj;
                BaseView view = ((ReportView) presenter.view);
                // A null view means no screen is attached, so the error is dropped without any
                // visible effect.
                if (view != null) {
                    view.hideProgress();
                    return;
                }
                return;
            default:
                BasePresenter presenter2 = this.presenter;
                Throwable th2 = (Throwable) obj;
                BaseView view2 = ((ReportView) presenter2.view);
                if (view2 != null) {
                    view2.hideProgress();
                    return;
                }
                return;
        }
    }

    public ErrorConsumer(ReportPresenter reportPresenter, int i) {
        this.kind = i;
        this.presenter = reportPresenter;
    }
}
