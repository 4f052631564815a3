package app.api;

import android.os.Bundle;
import android.view.View;

import app.mvp.BasePresenter;
import app.mvp.BaseView;
import app.mvp.PresenterProvider;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Keeps the presenter in PresenterProvider across the lifecycle, with its own view cache.
 */
public abstract class MvpFragment<T extends BaseView, M extends BasePresenter<T>> extends BaseFragment {

    public final PresenterProvider<T, M> presenter3 = new PresenterProvider<>();

    /**
     * Both cache methods are overridden to use this map, so the inherited viewCache stays empty.
     */
    public Map<Integer, View> viewCache2 = new LinkedHashMap<>();

    public abstract Class<M> getModelClass();

    public final M getModel() {
        return presenter3.getPresenter();
    }

    public final void setView(T t) {
        presenter3.setView(t);
    }

    @Override
    public void H3(Bundle bundle) {
        super.H3(bundle);
        this.presenter3.init(c4(), bundle, getModelClass(), B);
    }

    @Override
    public void J3() {
        PresenterProvider<T, M> presenter3 = this.presenter3;
        Objects.requireNonNull(presenter3);
        Intrinsics.checkNotNullParameter(this, "fragment");
        // The presenter is destroyed only when the activity finishes, or when H holds and no state
        // was saved.
        if (c4().isFinishing() || H && !presenter3.stateSaved) {
            presenter3.destroy(c4());
        }
        this.Z = true;
    }

    @Override
    public void onDestroyView() {
        PresenterProvider<T, M> presenter3 = this.presenter3;
        Objects.requireNonNull(presenter3);
        Intrinsics.checkNotNullParameter(this, "fragment");
        if (presenter3.presenter != null) {
            // The view is detached first, so callbacks arriving later see view as null and skip
            // updating it.
            presenter3.getPresenter().view = null;
            // n() is checked before c4() is used; the presenter is destroyed here only while the
            // activity is finishing.
            if (n() != null && c4().isFinishing()) {
                presenter3.destroy(c4());
            }
        }
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void S3() {
        this.Z = true;
        this.presenter3.onStart();
    }

    @Override
    public void T3() {
        this.Z = true;
        PresenterProvider<T, M> presenter3 = this.presenter3;
        if (presenter3.presenter != null) {
            presenter3.getPresenter();
        }
    }

    @Override
    public void clearViewCache() {
        this.viewCache2.clear();
    }

    @Override
    public void R3(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "outState");
        this.presenter3.saveState(bundle);
    }

    @Override
    public View findCachedView(int i) {
        Map<Integer, View> map = this.viewCache2;
        View view2 = map.get(i);
        if (view2 == null) {
            View view3 = this.b0_3;
            if (view3 != null) {
                view2 = view3.findViewById(i);
                if (view2 != null) {
                    map.put(i, view2);
                }
            } else {
                view2 = null;
            }
        }
        return view2;
    }
}
