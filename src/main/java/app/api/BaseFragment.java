/*
 * Gives screen fragments a shared base. It keeps the hosting BaseActivity from onAttach, inflates
 * the subclass layout from getLayoutResId and logs a screen view. On view creation it wires the
 * two toolbar buttons before calling initViews. Views are looked up by id through a cache that
 * onDestroyView empties. Progress, messages and errors are forwarded to the activity, so anything
 * that goes through getBaseActivity must run after attachment. Load-more scrolling and swipe
 * refresh both toggle setRefreshing2, which subclasses override.
 */
package app.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import listener.EndlessScrollListener;
import app.resources.ViewIds;
import app.selecttask.SelectTaskFragment;

import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.report.listing.ReportListingActivity;


import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final int DEFAULT_FLAG = 0;
    public BaseActivity activity;
    public View rootView;

    public String title;

    /**
     * Id-to-view cache filled by findCachedView. onDestroyView empties it because its entries
     * point into a view hierarchy that is being torn down, and a recreated view must be looked up
     * again.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Only onLoadMore acts here: it turns refreshing on through setRefreshing2, and onRefresh
     * later turns it off. The other scroll events are ignored.
     */
    public EndlessScrollListener reloadCallback = new EndlessScrollListener() {
        @Override
        public void onScrollUp() {
        }

        @Override
        public void onLoadMore() {
            BaseFragment.this.setRefreshing2(true);
        }

        @Override
        public void onScrollDown() {
        }

        @Override
        public void onScrollTop() {
        }
    };

    /**
     * The layout that onCreateView inflates; subclasses must return a valid layout resource id.
     */
    public abstract int getLayoutResId();

    /**
     * Fails if called before onAttach has stored the hosting activity.
     */
    public final BaseActivity getBaseActivity() {
        BaseActivity baseActivity = this.activity;
        if (baseActivity != null) {
            return baseActivity;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mAct");
        throw null;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        // The host context must be a BaseActivity, or this cast throws ClassCastException.
        this.activity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View inflate = layoutInflater.inflate(getLayoutResId(), viewGroup, false);
        this.rootView = inflate;
        String str = this.title;
        // title is logged as it stands, so it is null if nothing has assigned it by now.
        getBaseActivity().logScreenView(str);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // This runs after onCreateView has returned, so getView() already gives the inflated view
        // and findCachedView can resolve the toolbar ids.
        setupToolbarListeners();
        initViews();
    }

    public void initViews() {
    }


    public void setupToolbarListeners() {

        // The layout must contain both toolbar buttons. If one is missing, findCachedView returns
        // null and the setOnClickListener call throws NullPointerException.
        AppCompatImageButton btnLeft = (AppCompatImageButton) findCachedView(ViewIds.toolbar_btn_left);
        btnLeft.setOnClickListener(new ClickHandler(this));

        AppCompatImageButton btnRight = (AppCompatImageButton) findCachedView(ViewIds.toolbar_btn_right);
        btnRight.setOnClickListener(new ViewClickListener(this));
    }

    public void showProgress() {
        getBaseActivity().showProgress();
    }

    public void hideProgress() {
        getBaseActivity().hideProgress();
    }

    /**
     * Resolves resource id i to text through the activity and shows it as an error, the same path
     * showError takes with a literal string.
     */
    public final void showMessage(int i) {
        BaseActivity activity = getBaseActivity();
        String string = activity.getString(i);
        Intrinsics.checkNotNullExpressionValue(string, "getString(resId)");
        activity.showError(string);
    }


    public final void showError(String str) {
        Intrinsics.checkNotNullParameter(str, "message");
        getBaseActivity().showError(str);
    }


    @Override
    public void onRefresh() {
        // Refresh callback from SwipeRefreshLayout.OnRefreshListener; it clears what onLoadMore set.
        setRefreshing2(false);
    }

    /**
     * Empty here; subclasses override it to show or clear their refresh state when onLoadMore or
     * onRefresh fires.
     */
    public void setRefreshing2(boolean val) {
    }

    public void onPreLoad() {
    }

    /** The bottom-bar tab of this screen was tapped again. */
    public void onTabReselected() {
        onPreLoad();
    }

    public void onPostLoad() {
    }

    public void hideLoading() {
        getBaseActivity().onPostSetup();
    }


    public final void setProgressVisible(boolean z) {
        getBaseActivity().popFragmentOrFinish(z);
    }

    /**
     * Only non-null lookups are cached; while the view is null every call returns null and nothing is
     * stored.
     */
    public View findCachedView(int i) {
        Map<Integer, View> map = this.viewCache;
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


    public void clearViewCache() {
        this.viewCache.clear();
    }

    public void navigateToReports() {
        BaseActivity baseActivity = getBaseActivity();
        Intrinsics.checkNotNullParameter(baseActivity, "act");
        Intrinsics.checkNotNullParameter(baseActivity, "ctx");
        // Tablet layouts contain the layout_tablet view; there the task list is shown as a fragment
        boolean z = LayoutInflater.from(baseActivity).inflate(R.layout.layout_tablet, (ViewGroup) null).findViewById(R.id.layout_tablet) != null;

        if (z) {
            baseActivity.replaceFragment(SelectTaskFragment.newInstance(false), true);
        } else {
            // Where that view is absent, the reports screen opens as its own activity with
            // intent_select_task_from_login set to false.
            Intent intent = new Intent(baseActivity, ReportListingActivity.class);
            intent.putExtra("intent_select_task_from_login", false);
            baseActivity.startActivity(intent);
        }
    }
}
