package consumer;

import app.report6.ReportView;
import app.report6.RoomListPresenter;
import au.com.dortelio.entity.ReportEntity;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

/**
 * The sleep checks of the chosen room: they go to the view and the progress is hidden.
 */
public final class SuccessConsumer implements Consumer<List<ReportEntity>> {
    public final RoomListPresenter presenter;

    public SuccessConsumer(RoomListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(List<ReportEntity> reports) {
        ReportView view = presenter.view;
        if (view != null) {
            view.showReports(reports);
            view.hideProgress();
        }
    }
}
