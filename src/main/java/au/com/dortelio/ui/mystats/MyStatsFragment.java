/*
 * Shows a stats summary. initViews sets up the list and pull-to-refresh, registers the fragment as
 * the presenter's view and asks the model to load stats. The result arrives in showStat, which
 * fills six counters and either shows the log list or an empty label. Pulling to refresh stops the
 * indicator and loads again. Every view is reached through findCachedView, which keeps lookups in
 * views until the view hierarchy is destroyed or clearViewCache is called.
 */
package au.com.dortelio.ui.mystats;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.dortelio.entity.StatEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import app.api.MvpFragment;

import app.resources.ViewIds;

import app.stats.StatAdapter;
import app.stats.StatPresenter;
import app.stats.StatView;

import app.ui.misc.RecyclerViewSetup;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MyStatsFragment extends MvpFragment<StatView, StatPresenter> implements StatView {
    /**
     * Cache for findCachedView. Its entries belong to the current root view, so it is emptied in
     * onDestroyView and clearViewCache.
     */
    public Map<Integer, View> views = new LinkedHashMap<>();

    @Override
    public void clearViewCache() {
        this.views.clear();
    }

    @Override
    public void initViews() {
        // The host activity serves as context both for the layout manager and for the divider
        // setup.
        BaseActivity baseActivity = getBaseActivity();
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.my_stats_recycler_view);
        LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(baseActivity, RecyclerView.VERTICAL, false);
        if (recyclerView != null) {
            RecyclerViewSetup.setupRecyclerView(recyclerView, true, linearLayoutManagerWrapper, baseActivity, R.drawable.divider_line);
        }
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.my_stats_recycler_view);
        recyclerView2.setNestedScrollingEnabled(false);
        ((SwipeRefreshLayout) findCachedView(ViewIds.my_stats_refresh_layout)).setOnRefreshListener(this);
        // The fragment registers itself as the StatView before asking the model to load, since it
        // is the object that receives showStat.
        setView(this);
        getModel().loadStats();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared once the view is destroyed, so that a recreated view never gets views from the
        // old hierarchy back from the cache.
        this.views.clear();
    }

    // Looks a view up in the fragment's root view once and keeps it for later calls.
    @Override
    public View findCachedView(int id) {
        Map<Integer, View> map = this.views;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            // Before the view is created or after it is destroyed there is no root, so null is
            // returned and nothing is cached. Ids missing from the layout are not cached either,
            // so they are searched for again on each call.
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            View findViewById = rootView.findViewById(id);
            if (findViewById == null) {
                return null;
            }
            view = findViewById;
            map.put(Integer.valueOf(id), findViewById);
        }
        return view;
    }

    @Override
    public void hideLoading() {
        getBaseActivity().finish();
    }

    @Override
    public void setupToolbarListeners() {
        // After the base setup, the title is set and the left button gets a back icon. The right
        // button is made INVISIBLE rather than GONE, so it keeps its space in the toolbar.
        super.setupToolbarListeners();
        ((CustomTextView) findCachedView(ViewIds.toolbar_txt_title)).setText(R.string.my_stats);
        ((AppCompatImageButton) findCachedView(ViewIds.toolbar_btn_right)).setVisibility(View.INVISIBLE);
        ((AppCompatImageButton) findCachedView(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
    }

    @Override
    public Class<StatPresenter> getModelClass() {
        return StatPresenter.class;
    }

    @Override
    public void showStat(StatEntity statEntity) {
        // A null entity leaves every view unchanged. Null or empty logs show the empty label and
        // remove the list.
        boolean isEmpty = true;
        if (statEntity != null) {
            ((CustomTextView) findCachedView(ViewIds.my_stats_tv_post)).setText(String.valueOf(statEntity.getPosts()));
            ((CustomTextView) findCachedView(ViewIds.my_stats_tv_sleep)).setText(String.valueOf(statEntity.getSleepChecks()));
            ((CustomTextView) findCachedView(ViewIds.my_stats_tv_sytalio)).setText(String.valueOf(statEntity.getSytalioChanges()));
            ((CustomTextView) findCachedView(ViewIds.my_stats_tv_total_post)).setText(String.valueOf(statEntity.getTotalPosts()));
            ((CustomTextView) findCachedView(ViewIds.my_stats_tv_total_ref)).setText(String.valueOf(statEntity.getTotalReflections()));
            ((CustomTextView) findCachedView(ViewIds.my_stats_tv_post_last_30_days)).setText(String.valueOf(statEntity.getTotalPostsLast30()));
            Collection logs = statEntity.getLogs();
            // For example, a log list of size 0 keeps isEmpty true, while a list of size 3 sets it
            // false and reaches the adapter step.
            if (logs != null && !logs.isEmpty()) {
                isEmpty = false;
            }
            if (isEmpty) {
                ((CustomTextView) findCachedView(ViewIds.my_stats_empty)).setVisibility(View.VISIBLE);
                ((RecyclerView) findCachedView(ViewIds.my_stats_recycler_view)).setVisibility(View.GONE);
                // Returning here skips the adapter step, so any earlier adapter stays attached to
                // the hidden list.
                return;
            }
            ((CustomTextView) findCachedView(ViewIds.my_stats_empty)).setVisibility(View.GONE);
            ((RecyclerView) findCachedView(ViewIds.my_stats_recycler_view)).setVisibility(View.VISIBLE);
            ((RecyclerView) findCachedView(ViewIds.my_stats_recycler_view)).setAdapter(new StatAdapter(statEntity.getLogs()));
        }
    }

    @Override
    public void onRefresh() {
        ((SwipeRefreshLayout) findCachedView(ViewIds.my_stats_refresh_layout)).setRefreshing(false);
        getModel().loadStats();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_stats;
    }
}
