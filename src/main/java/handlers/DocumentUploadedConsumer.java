package handlers;

import app.childdocument.ChildDocumentPresenter;
import app.childdocument.ChildDocumentView;
import au.com.dortelio.entity.BaseEntity;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The server's answer to a child document upload: only the result "uploaded" counts as done.
 */
public final class DocumentUploadedConsumer implements Consumer<BaseEntity> {
    public final ChildDocumentPresenter presenter;

    public DocumentUploadedConsumer(ChildDocumentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(BaseEntity entity) {
        ChildDocumentView view = presenter.view;
        if (view != null) {
            view.showUploadResult(entity != null && "uploaded".equals(entity.getResult()));
        }
    }
}
