/*
 * Base activity that owns a presenter through a PresenterHolder and ties the presenter's life to
 * the activity's. onInitialize creates it from the subclass's getViewModelClass, the saved bundle
 * and the intent extras. onStart starts it, and onSaveInstanceState hands it the outgoing bundle.
 * onDestroy drops the presenter's reference to its view and destroys the presenter only when the
 * activity is finishing. Views found by id are kept in a map so that repeated lookups skip
 * findViewById.
 */
package au.com.dortelio.mvvm.base;

import app.mvp.BasePresenter;
import app.mvp.BaseView;
import app.mvp.PresenterHolder;

import android.os.Bundle;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseViewModelActivity<T extends BaseView, R extends BasePresenter<T>> extends BaseActivity implements BaseView {

    public final PresenterHolder<T, R> presenter = new PresenterHolder<>();
    /**
     * Holds only ids that resolved to a view, and nothing in this class clears it, so entries stay
     * for the activity's lifetime.
     */
    public Map<Integer, View> viewCache5 = new LinkedHashMap<>();

    @Override
    public View findCachedViewById(int i) {
        Map<Integer, View> cache = this.viewCache5;
        View view = cache.get(Integer.valueOf(i));
        // A null result is not stored, so an id that is absent from the layout is searched for
        // again on every call.
        if (view == null) {
            View e = findViewById(i);
            view = e;

            if (view != null) {
                cache.put(Integer.valueOf(i), view);
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        if (this.presenter.instance != null) {
            // The presenter must not keep a reference to this activity
            this.presenter.get().view = null;
            // On a configuration change isFinishing is false, so destroy is skipped and the holder
            // is left to decide what survives; only a real finish tears the presenter down.
            if (isFinishing()) {
                this.presenter.destroy(this);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.presenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.presenter.instance != null) {
            this.presenter.get();
        }
    }

    @Override
    public void onInitialize(android.os.Bundle bundle) {
        // Passes the saved bundle, which is null on a fresh start, along with the launch extras,
        // so the presenter can restore state or read its arguments.
        this.presenter.create(this, bundle, getViewModelClass(), getIntent().getExtras());
    }

    public abstract Class<R> getViewModelClass();

    public final R getViewModel() {
        return this.presenter.get();
    }

    /** The presenter itself, as getViewModel gives it. */
    public final R getPresenter() {
        return this.presenter.get();
    }

    public final void attachView(T t) {
        this.presenter.attachView(t);
    }

    @Override
    public void onSaveInstanceState(android.os.Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.presenter.saveState(bundle);
    }
}
