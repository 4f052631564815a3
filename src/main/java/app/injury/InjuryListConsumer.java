/*
 * Rx consumer that passes an injury query or update result to the presenter's view, reacting
 * according to mode. Mode 0 takes a list of injuries and shows the first one, or null when the
 * list is null or empty, then hides progress. Any other mode ignores its argument and reports a
 * successful save. Each branch reads presenter.view afresh and skips the call when it is null.
 */
package app.injury;

import au.com.dortelio.entity.InjuryEntity;

import java.util.List;
import io.reactivex.rxjava3.functions.Consumer;

public final class InjuryListConsumer implements Consumer {
    public final InjuryRequestMapper presenter;
    public final int mode;

    @Override
    public final void accept(Object obj) {
        // Mode 1 is the success consumer of the update request in InjurySubmitCallback, so it
        // takes the default branch.
        switch (mode) {
            case 0:
                InjuryRequestMapper presenter = this.presenter;
                List<InjuryEntity> list = (List<InjuryEntity>) obj;
                if (list == null || list.isEmpty()) {
                    InjuryReportView injuryReportView = (InjuryReportView) presenter.view;
                    if (injuryReportView != null) {
                        injuryReportView.showInjury(null);
                    }
                } else {
                    InjuryReportView injuryReportView2 = (InjuryReportView) presenter.view;
                    if (injuryReportView2 != null) {
                        injuryReportView2.showInjury(list.get(0));
                    }
                }
                // Progress is hidden whichever way the list check went.
                InjuryReportView injuryReportView3 = (InjuryReportView) presenter.view;
                if (injuryReportView3 != null) {
                    injuryReportView3.hideProgress();
                    break;
                }
                break;
            default:
                InjuryRequestMapper presenter2 = this.presenter;
                InjuryReportView injuryReportView4 = (InjuryReportView) presenter2.view;
                if (injuryReportView4 != null) {
                    injuryReportView4.showSaveResult(true, true, "");
                    break;
                }
                break;
        }
    }

    public InjuryListConsumer(InjuryRequestMapper presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }
}
