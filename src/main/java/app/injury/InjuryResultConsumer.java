/*
 * Rx consumer with three modes on the presenter's view. Mode 0 shows a user list, and mode 1 hides
 * progress. Any other mode treats its argument as a Throwable and reports a failed save with its
 * message. Each branch skips the call when the view is null.
 */
package app.injury;

import java.util.List;
import io.reactivex.rxjava3.functions.Consumer;

public final class InjuryResultConsumer implements Consumer {
    public final InjuryRequestMapper presenter;
    public final int mode;

    @Override
    public final void accept(Object obj) {
        switch (mode) {
            case 0:
                InjuryRequestMapper presenter = this.presenter;
                List list = (List) obj;
                InjuryReportView injuryReportView = (InjuryReportView) presenter.view;
                if (injuryReportView != null) {
                    injuryReportView.showUsers(list);
                    break;
                }
                break;
            case 1:
                InjuryRequestMapper presenter2 = this.presenter;
                InjuryReportView injuryReportView2 = (InjuryReportView) presenter2.view;
                if (injuryReportView2 != null) {
                    injuryReportView2.hideProgress();
                    break;
                }
                break;
            default:
                InjuryRequestMapper presenter3 = this.presenter;
                // Mode 2 is the error consumer of the update request in InjurySubmitCallback; the
                // cast relies on only a Throwable reaching this mode.
                Throwable th2 = (Throwable) obj;
                InjuryReportView injuryReportView3 = (InjuryReportView) presenter3.view;
                if (injuryReportView3 != null) {
                    injuryReportView3.showSaveResult(false, true, th2.getMessage());
                    break;
                }
                break;
        }
    }

    public InjuryResultConsumer(InjuryRequestMapper presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }
}
