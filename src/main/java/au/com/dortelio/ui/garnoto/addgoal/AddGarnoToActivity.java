/*
 * Shows the add-child-goal layout under a toolbar titled for it, with an EmptyPresenter as its
 * view model, so its own code only picks the layout and the title. Views found by id are memoized
 * in viewCache, and ids with no view are looked up again each time.
 */
package au.com.dortelio.ui.garnoto.addgoal;

import android.view.View;

import app.presenter.EmptyPresenter;
import app.mvp.BaseView;
import app.resources.ViewIds;

import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AddGarnoToActivity extends BaseViewModelActivity<BaseView, EmptyPresenter> {
    public Map<Integer, View> viewCache;

    public AddGarnoToActivity() {
        this.viewCache = new LinkedHashMap<>();
    }

    @Override
    public View findCachedViewById(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(id);
        if (view == null) {
            view = getDelegate().findViewById(id);
            if (view == null) {
                view = null;
            } else {
                map.put(id, view);
            }
        }
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_child_goal;
    }

    @Override
    public void setupToolbar() {
        // The base toolbar setup runs first, so the title is applied after it.
        super.setupToolbar();
        ((CustomTextView)findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.add_child_goal);
    }

    @Override
    public Class<EmptyPresenter> getViewModelClass() {
        return EmptyPresenter.class;
    }
}
