/*
 * Adds a presenter, held in a PresenterHolder, to the base fragment. onCreate builds it from the
 * activity, saved state, getModelClass and the arguments; onStart starts it; onSaveInstanceState
 * passes it the bundle. Subclasses attach their view through setView or attachView. Teardown is
 * split: onDestroyView detaches the view and destroys the presenter only while the activity is
 * finishing, and onDestroy also destroys it when the fragment is removed without saved state. View
 * lookups use viewCache2 rather than the base cache.
 */
package app.api;

import android.os.Bundle;
import android.view.View;

import app.mvp.BasePresenter;
import app.mvp.BaseView;
import app.mvp.PresenterHolder;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public abstract class MvpFragment<T extends BaseView, M extends BasePresenter<T>> extends BaseFragment {

    public final PresenterHolder<T, M> presenter3 = new PresenterHolder<>();

    public Map<Integer, View> viewCache2 = new LinkedHashMap<>();

    /**
     * Passed to PresenterHolder.create as the presenter class; it must match M.
     */
    public abstract Class<M> getModelClass();

    public final M getModel() {
        return presenter3.get();
    }

    /** The presenter, as getModel gives it. */
    public final M getPresenter() {
        return presenter3.get();
    }

    public final void setView(T t) {
        presenter3.attachView(t);
    }

    public final void attachView(T t) {
        setView(t);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.presenter3.create(requireActivity(), bundle, getModelClass(), getArguments());
    }

    @Override
    public void onDestroy() {
        PresenterHolder<T, M> presenter3 = this.presenter3;
        Objects.requireNonNull(presenter3);
        Intrinsics.checkNotNullParameter(this, "fragment");
        // The presenter is destroyed only when the activity finishes, or when the fragment is
        // removed and no state was saved.
        if (requireActivity().isFinishing() || isRemoving() && !presenter3.stateSaved) {
            presenter3.destroy(requireActivity());
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        PresenterHolder<T, M> presenter3 = this.presenter3;
        Objects.requireNonNull(presenter3);
        Intrinsics.checkNotNullParameter(this, "fragment");
        // A null instance means no presenter was created, so get() and the view reset are skipped.
        if (presenter3.instance != null) {
            // The presenter's view is cleared before the view goes away, so callbacks that test
            // view for null stop touching the screen.
            presenter3.get().view = null;
            // getActivity() is checked before requireActivity() is used; the presenter is destroyed here only while the
            // activity is finishing.
            if (getActivity() != null && requireActivity().isFinishing()) {
                presenter3.destroy(requireActivity());
            }
        }
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.presenter3.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        PresenterHolder<T, M> presenter3 = this.presenter3;
        if (presenter3.instance != null) {
            presenter3.get();
        }
    }

    @Override
    public void clearViewCache() {
        this.viewCache2.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "outState");
        this.presenter3.saveState(bundle);
    }

    @Override
    public View findCachedView(int i) {
        // Same caching rule as BaseFragment.findCachedView, but against viewCache2, which this
        // class's clearViewCache empties.
        Map<Integer, View> map = this.viewCache2;
        View view2 = map.get(i);
        if (view2 == null) {
            View view3 = getView();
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
