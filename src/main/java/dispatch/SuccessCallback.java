package dispatch;

import java.util.List;

import app.diary2.DiarySectionFactory;
import app.diary2.MenuView;
import au.com.dortelio.entity.BaseEntity;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Success side of the parent menu request: the built menu goes to the view's setMenuItems, then
 * the shared disposable is disposed (the error side is SubscribeCallback type 1).
 */
public final class SuccessCallback implements Consumer<Object> {
    public final DiarySectionFactory holder;
    public final CompositeDisposable compositeDisposable;

    public SuccessCallback(DiarySectionFactory holder, CompositeDisposable compositeDisposable) {
        this.holder = holder;
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object result) {
        MenuView view = holder.view;
        if (view != null) {
            view.setMenuItems((List<? extends BaseEntity>) result);
        }
        compositeDisposable.dispose();
    }
}
