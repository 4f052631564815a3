package consumers;

import app.dialogs2.MessagePostPresenter;
import app.dialogs2.MessagePostView;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Updating a message failed: progress ends and the error is shown. The form stays open.
 */
public final class MessageUpdateErrorConsumer implements Consumer<Throwable> {
    public final MessagePostPresenter presenter;

    public MessageUpdateErrorConsumer(MessagePostPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        MessagePostView view = presenter.view;
        if (view != null) {
            view.hideProgress();
            view.showError(error.getMessage());
        }
    }
}
