/*
 * Shows the staff reflection list backed by a ReflectionListPresenter. initViews wires up the
 * RecyclerView and pull-to-refresh, then starts loadReflections. The list arrives through
 * showReflections, the ReflectionsView callback, which builds a fresh StaffReflectionAdapter each
 * time. Tapping a row opens ReflectionDetailFragment for that reflection; navigateToReports opens
 * ReflectionActivity for a result, and an OK result reloads the list. Views are fetched through
 * findCachedView, whose id-to-view map must be emptied when the view hierarchy goes away.
 */
package app.reflection.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.dortelio.entity.ReflectionEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.reflections.addreflection.ReflectionActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import app.api.MvpFragment;
import listener.ItemClickListener;
import app.market.ui.RefreshListener;
import app.ui.misc.RecyclerViewSetup;
import app.resources.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StaffReflectionsFragment extends MvpFragment<ReflectionsView, ReflectionListPresenter> implements ReflectionsView, ItemClickListener {

    public static final int REQUEST_ADD_REFLECTION = 0;

    public StaffReflectionAdapter adapter;
    /**
     * Maps view ids to views already found in the current view hierarchy; ids that were not found
     * get no entry.
     */
    public Map<Integer, View> viewCache105 = new LinkedHashMap<>();

    @Override
    public void initViews() {
        // Called before loadReflections below, so the load starts with the view already set.
        setView(this);

        BaseActivity activityAsBaseContext = getBaseActivity();
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.staff_reflections_recycler_view);

        Intrinsics.checkNotNullParameter(activityAsBaseContext, "ctx");
        // Vertical and not reversed, so the first item sits at the top.
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(activityAsBaseContext, RecyclerView.VERTICAL, false);

        if (recyclerView != null) {
            RecyclerViewSetup.setupRecyclerView(recyclerView, false, layoutManager, activityAsBaseContext, R.drawable.divider_line_primary);
        }

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedView(ViewIds.staff_reflections_refresh);
        // RefreshListener holds this fragment, and the pull gesture goes through it.
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));

        ReflectionListPresenter reflectionListPresenter = getModel();
        reflectionListPresenter.loadReflections();
    }

    @Override
    public Class<ReflectionListPresenter> getModelClass() {
        return ReflectionListPresenter.class;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_staff_refections;
    }

    @Override
    public void hideLoading() {
        setProgressVisible(false);
    }

    @Override
    public void navigateToReports() {
        Intent intent = new Intent(getBaseActivity(), ReflectionActivity.class);
        // Request code 0; onActivityResult does not check it.
        startActivityForResult(intent, REQUEST_ADD_REFLECTION);
    }

    @Override
    public void setupToolbarListeners() {
        super.setupToolbarListeners();

        CustomTextView customTextView = (CustomTextView) findCachedView(ViewIds.toolbar_txt_title);

        customTextView.setText(R.string.staff_reflections);
        ((AppCompatImageButton) findCachedView(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((AppCompatImageButton) findCachedView(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_add);
    }

    @Override
    public void showReflections(List<ReflectionEntity> list) {
        // Each call replaces the adapter outright, so a refresh rebuilds every row instead of
        // updating the old adapter.
        StaffReflectionAdapter adapter = new StaffReflectionAdapter(getBaseActivity(), this, list);
        this.adapter = adapter;

        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.staff_reflections_recycler_view);

        StaffReflectionAdapter staffReflectionAdapter = this.adapter;
        if (staffReflectionAdapter != null) {
            recyclerView.setAdapter(staffReflectionAdapter);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
    }

    @Override
    public void onItemClick(Object obj, View view, int i) {
        Intrinsics.checkNotNullParameter(view, "view");

        // A null item is ignored; any non-null item must be a ReflectionEntity, or the cast fails.
        if (obj == null) {
            return;
        }

        ReflectionEntity reflection = (ReflectionEntity) obj;
        Intrinsics.checkNotNullParameter(reflection, "reflection");

        ReflectionDetailFragment fragment = new ReflectionDetailFragment();
        Bundle bundle = new Bundle();

        // The whole entity is passed in the fragment arguments under this key.
        bundle.putSerializable("BUNDLE_REFLECTION_DETAIL", reflection);
        fragment.setArguments(bundle);

        BaseActivity activity = getBaseActivity();
        Intrinsics.checkNotNull(fragment);
        activity.replaceFragment(fragment, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with that result reloads the list; other
        // results leave it unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        ReflectionListPresenter model = getModel();
        model.loadReflections();
    }

    @Override
    public void clearViewCache() {
        viewCache105.clear();
    }

    @Override
    public void onDestroyView() {
        // Cleared so that views from the destroyed hierarchy are not handed out after the view is
        // recreated.
        super.onDestroyView();
        viewCache105.clear();
    }

    @Override
    public View findCachedView(int i) {
        Map<Integer, View> map = viewCache105;

        View view = map.get(i);
        // Only hits are cached. A miss, or a call before the view exists, returns null and is
        // looked up again next time.
        if (view == null) {
            View currentView = getView();

            if (currentView == null) {
                view = null;
            } else {
                view = currentView.findViewById(i);
                if (view != null) {
                    map.put(i, view);
                }
            }
        }
        return view;
    }
}
