/*
 * Shows a two-tab staff diary, calendar first and tasks second, on a ViewPager, and fetches the
 * staff member's diary entries. onInitialize binds the presenter, builds the pager adapter from
 * two title ids and links the tab layout. It then gives each tab a custom icon-and-title view,
 * starts loadDiary and switches to the tasks tab when the activity was opened from a push.
 * loadDiary enqueues the staff-diaries request with credentials from shared preferences, and the
 * response goes to DiaryFetchSubscriber. setDiaryEntries hands entries to each
 * CalendarSyncFragment page, and onDiaryUpdated drives the count badge on the second tab.
 */
package au.com.dortelio.ui.staffcommunications.diary;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import api.ApiService;

import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.staffcommunications.diaryadd.AddStaffDiaryActivity;
import au.com.dortelio.ui.view.CustomClickTextView;

import app.api.BaseFragment;

import app.timepicker.ClickDispatcher;

import client.ApiClient;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import app.resources.ViewIds;

import app.diary.staff.CalendarSyncFragment;
import app.diary.staff.DiaryFetchSubscriber;
import app.diary.staff.DiaryPagerAdapter;
import app.diary.staff.DiaryPresenter;
import app.diary.staff.DiaryView;

import app.childcare.api.PrefsStore;

public final class StaffDiaryActivity extends BaseViewModelActivity<DiaryView, DiaryPresenter> implements DiaryView {

    /**
     * Views found by findCachedViewById, keyed by id; only views that exist are stored.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Set in onInitialize, although setDiaryEntries reads the adapter back from the pager instead
     * of from this field.
     */
    public DiaryPagerAdapter adapter;
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }

    @Override
    public View findCachedViewById(int re) {
        final Map<Integer, View> viewCache = this.viewCache;
        View child;
        // Returns a cached view if there is one; otherwise it asks the AppCompat delegate and
        // caches only a non-null result.
        if ((child = viewCache.get(re)) == null) {
            final View viewById;
            if ((viewById = this.getDelegate().findViewById(re)) == null) {
                child = null;
            }
            else {
                viewCache.put(re, viewById);
                child = viewById;
            }
        }
        return child;
    }

    @Override
    public void onInitialize(final Bundle bundle) {
        super.onInitialize(bundle);
        this.attachView(this);
        this.getWindow().setSoftInputMode(16);
        // The order of these ids fixes the tab order: index 0 is the calendar and index 1 is the
        // tasks page that the push and badge code refer to.
        final ArrayList<Integer> titleIds = CollectionsKt.arrayListOf(
                new Integer[]{ R.string.diary_calendar, R.string.diary_tasks }
        );
        final FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        adapter = new DiaryPagerAdapter(this, supportFragmentManager, titleIds);
        ((ViewPager)this.findCachedViewById(ViewIds.staffDiaryViewPager)).setAdapter(adapter);
        ((TabLayout)this.findCachedViewById(ViewIds.staffDiaryTabLayout)).setupWithViewPager((ViewPager)this.findCachedViewById(ViewIds.staffDiaryViewPager));

        final LayoutInflater from = LayoutInflater.from(this);
        int index = 0;
        // setupWithViewPager has already created one tab per pager page, so this loop visits each
        // page's tab once; the count is read once at the start.
        for (int tabCount = ((TabLayout)this.findCachedViewById(ViewIds.staffDiaryTabLayout)).getTabCount(); index < tabCount; ++index) {
            final LayoutInflater layoutInflater = from;
            // Inflated against the tab layout for its layout params but not attached, because
            // setCustomView below takes ownership of the view.
            final View inflate = layoutInflater.inflate(R.layout.layout_diary_tab, (TabLayout) this.findCachedViewById(ViewIds.staffDiaryTabLayout), false);
            int resId;
            // Index 0 gets the calendar icon and every later index gets the note icon.
            if (index == 0) {
                resId = R.drawable.ic_tab_calendar;
            }
            else {
                resId = R.drawable.ic_action_note;
            }
            ((ImageView)inflate.findViewById(ViewIds.diary_tab_imv)).setImageResource(resId);
            TextView textView = (CustomClickTextView) inflate.findViewById(ViewIds.diary_tab_tv_text);
            // The label comes from the adapter's title for the same page index, so the tab and the
            // page stay matched.
            textView.setText(adapter.getPageTitle(index));
            if (((TabLayout)this.findCachedViewById(ViewIds.staffDiaryTabLayout)).getTabAt(index) != null){
                TabLayout.Tab tabLayoutTab = ((TabLayout)this.findCachedViewById(ViewIds.staffDiaryTabLayout)).getTabAt(index);
                if (tabLayoutTab != null) {
                    // sets the inflated view as the tab's custom view and refreshes the tab
                    tabLayoutTab.setCustomView(inflate);
                }
            }
        }
        // Runs after the tabs have custom views, so a later badge update can find the badge inside
        // them.
        this.loadDiary();
        // Defaults to false when the extra is absent; page 1 is the tasks tab.
        if (this.getIntent().getBooleanExtra("intent_open_from_push", false)) {
            ((ViewPager)this.findCachedViewById(ViewIds.staffDiaryViewPager)).setCurrentItem(1);
        }
        ((RelativeLayout)this.findCachedViewById(ViewIds.staff_diary_ll_filter)).setOnClickListener(new ClickDispatcher(this));
    }

    /**
     * Public, so it can be called again to refresh. Each call shows progress and builds a new
     * ApiClient.
     */
    public final void loadDiary() {
        final DiaryPresenter viewModel = this.getViewModel();
        final StaffDiaryActivity act = this;
        final DiaryView diaryView = (DiaryView)viewModel.view;
        if (diaryView != null) {
            diaryView.showProgress();
        }
        final ApiService apiService = new ApiClient().service;
        String string;
        // Missing preferences or keys become empty strings, and the request is still enqueued.
        if (PrefsStore.sharedPreferences == null || (string = PrefsStore.sharedPreferences.getString("pref_centre_id", "")) == null) {
            string = "";
        }
        String string2;
        if (PrefsStore.sharedPreferences == null || (string2 = PrefsStore.sharedPreferences.getString("pref_user_id", "")) == null) {
            string2 = "";
        }
        String s;
        if (PrefsStore.sharedPreferences == null || (s = PrefsStore.sharedPreferences.getString("pref_user_tkn", "")) == null) {
            s = "";
        }
        // Asynchronous; the entries arrive later through DiaryFetchSubscriber.
        apiService.getStaffDiaries(string, string2, s).enqueue(new DiaryFetchSubscriber(viewModel, act));
    }

    @Override
    public void setDiaryEntries(final List<DiaryEntity> list) {
        // Reads the adapter from the pager and returns quietly if none is set yet.
        final DiaryPagerAdapter adapter = (DiaryPagerAdapter)((ViewPager)this.findCachedViewById(ViewIds.staffDiaryViewPager)).getAdapter();
        if (adapter == null) {
            return;
        }

        // Walks every page; only pages that are CalendarSyncFragment instances receive the list,
        // and other or null pages are skipped.
        for (int n = adapter.getCount(), i = 0; i < n; ++i) {
            final BaseFragment value = adapter.fragments.get(i);
            if (value != null && value instanceof CalendarSyncFragment) {
                ((CalendarSyncFragment)value).showDiaries(list);
            }
        }
    }

    /**
     * Only count decides the result: 3 shows "3" and makes the badge visible, while 0 or a
     * negative value hides it with GONE, so it takes no space.
     */
    @Override
    public void onDiaryUpdated(final boolean updated, final int count) {
        // Tab 1 is the tasks tab, whose custom view holds the badge.
        final TabLayout.Tab tab = ((TabLayout)this.findCachedViewById(ViewIds.staffDiaryTabLayout)).getTabAt(1);
        if (tab != null) {
            final View customView = tab.getCustomView();
            TextView badge;
            if (customView == null) {
                badge = null;
            }
            else {
                // Returns below if the tab has no custom view yet or the view has no badge.
                badge = (TextView)customView.findViewById(R.id.diary_tab_tv_badge);
            }
            if (badge == null) {
                return;
            }
            TextView badgeView;
            int visibility;
            if (count > 0) {
                final int badgeId = ViewIds.diary_tab_tv_badge;
                ((CustomClickTextView)badge.findViewById(badgeId)).setText(String.valueOf(count));
                badgeView = (CustomClickTextView)badge.findViewById(badgeId);
                visibility = View.VISIBLE;
            }
            else {
                badgeView = (CustomClickTextView)badge.findViewById(ViewIds.diary_tab_tv_badge);
                visibility = View.GONE;
            }
            badgeView.setVisibility(visibility);
        }
    }

    @Override
    public int getLayoutResId() {
        // Sets the screen name as a side effect each time the base class asks for the layout.
        final String string = this.getString(R.string.staff_communication_diary);
        this.setScreenName(string);
        return R.layout.activity_staff_diary;
    }

    @Override
    public void openReportListing() {
        // An explicit intent with no extras that opens the add-diary screen.
        final Intent intent = new Intent();
        intent.setClass(this, AddStaffDiaryActivity.class);
        this.startActivity(intent);
    }

    @Override
    public void setupToolbar() {
        // Base toolbar setup first, then the back and add icons are applied over it.
        super.setupToolbar();
        ((AppCompatImageButton)this.findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((AppCompatImageButton)this.findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_add);
    }

    @Override
    public Class<DiaryPresenter> getViewModelClass() {
        return DiaryPresenter.class;
    }

}
