package consumers;

import java.util.List;

import au.com.dortelio.entity.BaseEntity;
import io.reactivex.rxjava3.functions.Consumer;
import mibeno.MibeNoView;
import mibeno.SignInPresenter;

/**
 * Hands the children's notes (each child followed by its notes) to the sign-in screen's dialog.
 */
public final class ChildNotesConsumer implements Consumer<Object> {
    public final SignInPresenter presenter;

    public ChildNotesConsumer(SignInPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object result) {
        MibeNoView view = presenter.view;
        if (view != null) {
            view.showNotesDialog((List<? extends BaseEntity>) result);
        }
    }
}
