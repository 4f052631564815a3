/*
 * Shows timesheet weeks as tabs over a pager. onInitialize attaches the activity as the
 * presenter's view, links the tab layout to the pager, shows progress and asks the view model to
 * load weeks after a short delay. The presenter answers through showDates, which builds the pager
 * adapter, selects the given page and hides progress. Views are reached through
 * findCachedViewById, which caches lookups in views. setLoading and showRosters have empty bodies.
 */
package au.com.dortelio.ui.myweeklytimesheets;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomTextView;

import app.resources.ViewIds;

import app.roster2.RosterPresenter;
import app.roster2.RosterView;

import garnoto.GarnoToPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MyWeeklyTimeSheetsActivity extends BaseViewModelActivity<RosterView, RosterPresenter> implements RosterView {
    public static final int INITIAL_TAB = 0;
    public Map<Integer, View> views = new LinkedHashMap<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_staff_time_sheets;
    }

    @Override
    public void onInitialize(Bundle bundle) {
        super.onInitialize(bundle);
        // Attaching first gives the presenter a view before loadWeeks runs. The tab layout is
        // linked to a pager that has no adapter until showDates; setupWithViewPager follows later
        // adapter changes, so the tabs appear then.
        attachView(this);
        ((TabLayout) findCachedViewById(ViewIds.staff_time_sheets_tab)).setupWithViewPager((ViewPager) findCachedViewById(ViewIds.staff_time_sheets_viewpager));
        showProgress();
        // The load runs 300 ms later on the main thread, where showDates and hideProgress can
        // touch views.
        new Handler(Looper.getMainLooper()).postDelayed(() -> getViewModel().loadWeeks(), 300);
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.my_weekly_timesheets);
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setVisibility(View.GONE);
    }

    @Override
    public Class<RosterPresenter> getViewModelClass() {
        return RosterPresenter.class;
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void showDates(List<? extends Date> list, int position) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // The adapter is built on each call from the given dates. It is set before setCurrentItem
        // because the pager cannot select a page without an adapter. An offscreen limit of 2 keeps
        // two pages on each side of the current one alive.
        GarnoToPagerAdapter garnoToPagerAdapter = new GarnoToPagerAdapter(supportFragmentManager, list, 1);
        ((ViewPager) findCachedViewById(ViewIds.staff_time_sheets_viewpager)).setAdapter(garnoToPagerAdapter);
        ((ViewPager) findCachedViewById(ViewIds.staff_time_sheets_viewpager)).setCurrentItem(position);
        ((ViewPager) findCachedViewById(ViewIds.staff_time_sheets_viewpager)).setOffscreenPageLimit(2);
        hideProgress();
    }

    // Looks a view up once and keeps it for later calls.
    @Override
    public View findCachedViewById(int id) {
        Map<Integer, View> map = this.views;
        View findViewById = map.get(Integer.valueOf(id));
        // Only non-null results are cached, so an id missing from the layout is searched for again
        // on every call.
        if (findViewById == null) {
            View findViewById2 = findViewById(id);
            if (findViewById2 == null) {
                return null;
            }
            findViewById = findViewById2;
            map.put(Integer.valueOf(id), findViewById2);
        }
        return findViewById;
    }

    @Override
    public void showRosters(List<RosterEntity> list) {
    }
}
