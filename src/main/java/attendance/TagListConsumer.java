package attendance;

import app.attendance2.AttendancePresenter;
import app.attendance2.AttendanceView;
import au.com.dortelio.entity.ReportEntity;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

/**
 * The centre's tags for the attendance tag filter: progress is hidden and the tags go to the view.
 */
public final class TagListConsumer implements Consumer<List<ReportEntity>> {
    public final AttendancePresenter presenter;

    public TagListConsumer(AttendancePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(List<ReportEntity> tags) {
        AttendanceView view = presenter.view;
        if (view != null) {
            view.hideProgress();
            view.showReports(tags);
        }
    }
}
