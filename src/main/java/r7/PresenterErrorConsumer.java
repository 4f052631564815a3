package r7;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * A failed request of the add-staff-diary screen: kind 0 reports the save as failed, kind 1 ends
 * the staff loading. Both show the error.
 */
public final class PresenterErrorConsumer implements Consumer<Throwable> {
    public final NorroTiaPresenter presenter;
    public final int kind;

    public PresenterErrorConsumer(NorroTiaPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        AttendanceOrder view = presenter.view;
        if (view == null) {
            return;
        }
        if (kind == 0) {
            view.onDiarySaved(false);
        } else {
            view.hideProgress();
        }
        view.showError(error.getMessage());
    }
}
