/*
 * Shows staff time sheets as pages of dates in a ViewPager linked to a tab strip, with a toolbar
 * button that toggles the sort order. onInitialize links tabs to pager, shows progress, and asks
 * the view model to load dates 300 ms later on the main looper; showDates then builds the pager
 * adapter, jumps to page 370 and hides progress. sortMode is static, so setupToolbar picks the
 * matching icon when the screen is created again in the same process, and openReportListing flips
 * it and sends a local "intent_staff_time_sheet_sort" broadcast for receivers of that action.
 */
package au.com.dortelio.ui.stafftimesheets;

import android.content.Intent;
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

import com.google.android.material.tabs.TabLayout;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.timesheet.RosterListView;
import app.timesheet.StaffTimeSheetsViewModel;

import garnoto.GarnoToPagerAdapter;

import app.resources.ViewIds;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import kotlin.jvm.internal.Intrinsics;

public final class StaffTimeSheetsActivity extends
        BaseViewModelActivity<RosterListView, StaffTimeSheetsViewModel> implements
        RosterListView {
    /**
     * 1 means the alphabet icon, any other value the number icon; being static, it outlives each
     * activity instance.
     */
    public static int sortMode;
    public Map<Integer, View> viewCache = new LinkedHashMap<Integer, View>();

    @Override
    public View findCachedViewById(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(i);
        if (view == null) {
            view = getDelegate().findViewById(i);
            if (view == null) {
                return null;
            }
            map.put(i, view);
        }
        return view;
    }

    /**
     * Both RosterListView callbacks here are no-ops; only showDates changes what this screen
     * shows.
     */
    @Override
    public void onLoginResult(boolean loginResult) {

    }

    @Override
    public void showRosters(List<RosterEntity> rosters) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_staff_time_sheets;
    }

    @Override
    public void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);
        attachView(this);
        ((TabLayout) findCachedViewById(ViewIds.staff_time_sheets_tab))
                .setupWithViewPager((ViewPager) findCachedViewById(ViewIds.staff_time_sheets_viewpager));
        // Progress is shown before the delayed load, and showDates is the only place in this class
        // that hides it.
        showProgress();
        new Handler(Looper.getMainLooper()).postDelayed(() -> getViewModel().loadDates(), 300L);
    }

    @Override
    public void openReportListing() {
        AppCompatImageButton button;
        int icon;
        // Toggle: a mode of 1 becomes 0 with the number icon, and 0 or any other value becomes 1
        // with the alphabet icon.
        if (sortMode == 1) {
            sortMode = 0;
            button = (AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right);
            icon = R.drawable.ic_action_sort_num;
        } else {
            sortMode = 1;
            button = (AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right);
            icon = R.drawable.ic_action_sort_alphabet;
        }
        button.setImageResource(icon);
        // Sent after the icon changes; LocalBroadcastManager delivers it only to receivers
        // registered inside this app process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("intent_staff_time_sheet_sort"));
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.staff_time_sheets);
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(sortMode == 1 ? R.drawable.ic_action_sort_alphabet : R.drawable.ic_action_sort_num);
    }

    @Override
    public Class<StaffTimeSheetsViewModel> getViewModelClass() {
        return StaffTimeSheetsViewModel.class;
    }

    @Override
    public void showDates(List<? extends Date> dates) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        // A new adapter is built on each call, replacing any previous one on the pager.
        GarnoToPagerAdapter pagerAdapter = new GarnoToPagerAdapter(supportFragmentManager, dates, 2);
        ((ViewPager) findCachedViewById(ViewIds.staff_time_sheets_viewpager)).setAdapter(pagerAdapter);
        ((ViewPager) findCachedViewById(ViewIds.staff_time_sheets_viewpager)).setCurrentItem(370);
        ((ViewPager) findCachedViewById(ViewIds.staff_time_sheets_viewpager)).setOffscreenPageLimit(2);
        // Ends the progress started in onInitialize.
        hideProgress();
    }
}
