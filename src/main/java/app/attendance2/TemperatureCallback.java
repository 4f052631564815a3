/*
 * Handles a temperature check's server answer as an RxJava consumer. Only a result of exactly
 * "recorded" shows the recorded message on the presenter's current view.
 */
package app.attendance2;

import app.report5.ReportListView;
import app.report5.TemperatureReportPresenter;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.smartplayel.R;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.Objects;

/**
 * Confirms a temperature check once the server answers "recorded"; any other answer ends silently.
 */
public final class TemperatureCallback implements Consumer<BaseEntity> {
    public final TemperatureReportPresenter presenter;

    public TemperatureCallback(TemperatureReportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(BaseEntity result) {
        ReportListView view = presenter.view;
        // Objects.equals returns false for a null result string, so nothing is shown. The match is
        // case-sensitive, so "Recorded" is also ignored.
        if (view != null && Objects.equals(result.getResult(), "recorded")) {
            view.showMessage(R.string.recorded);
        }
    }
}
