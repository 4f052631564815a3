package consumers;

import app.roster.RosterPresenter;
import app.roster.RosterView;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Shows the week's total rostered time (worked out by ProgramDetailTask) in the roster view's
 * message line. A null total or a missing view shows nothing.
 */
public final class TaskResultConsumer implements Consumer<Object> {
    public final RosterPresenter presenter;

    public TaskResultConsumer(RosterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object total) {
        RosterView view = presenter.view;
        if (view != null && total != null) {
            view.showMessage(total.toString());
        }
    }
}
