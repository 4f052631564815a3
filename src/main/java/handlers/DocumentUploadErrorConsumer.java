package handlers;

import app.childdocument.ChildDocumentPresenter;
import app.childdocument.ChildDocumentView;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * A failed child document upload request: the screen reports the upload as failed.
 */
public final class DocumentUploadErrorConsumer implements Consumer<Throwable> {
    public final ChildDocumentPresenter presenter;

    public DocumentUploadErrorConsumer(ChildDocumentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        ChildDocumentView view = presenter.view;
        if (view != null) {
            view.showUploadResult(false);
        }
    }
}
