package app.attendance2;

import au.com.dortelio.ui.injurylist.IncidentListActivity;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Failure of an incident-list request: the screen hides its progress; the error is not shown.
 */
public final class StringExtensionsKt implements Consumer {
    public final IncidentListActivity activity;

    public StringExtensionsKt(IncidentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        activity.hideProgress();
    }
}
