/*
 * Shows a single report chosen by title, acting as the RoomView of its RoomPresenter.
 * Initialization redirects parent or unknown users to MainActivity. For other users it builds a
 * list of report title ids gated by centre flags, then hands it to the presenter's view through
 * showRoomIds, which requests rooms from the API using the stored centre id, user id and token.
 * showRooms stores the rooms and, based on the intent_report_page title, places the matching
 * fragment and sets the toolbar icons. openReportListing then moves from the current fragment to
 * its detail screen.
 */
package au.com.dortelio.ui.report.reports;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.nappydetails.SytalioDetailActivity;
import au.com.dortelio.ui.report.attendances.AttendancesFragment;
import au.com.dortelio.ui.sleepcheckdetails.CalvoTorDetailsActivity;
import au.com.dortelio.ui.sunscreendetail.SunscreenDetailActivity;
import au.com.dortelio.ui.temperaturedetails.TemperatureDetailActivity;
import au.com.dortelio.ui.view.CustomTextView;

import app.api.BaseFragment;
import app.api.MvpFragment;

import app.calvotor.SleepReportFragment;

import app.room.RoomPresenter;
import app.room.RoomView;

import app.mvp.BaseView;

import app.report.bottle.BottleReportFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.childcare.api.PrefsStore;
import app.childcare.api.RoomListCallback;

import network.ApiClient;

import api.ApiService;

import app.resources.ViewIds;

import app.timepicker.ClickDispatcher;

public final class ReportActivity extends BaseViewModelActivity<RoomView, RoomPresenter> implements RoomView {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Null until showRooms runs.
     */
    public List<RoomEntity> rooms;

    public Map<Integer, View> views = new LinkedHashMap();

    @Override
    public View findCachedViewById(int i) {
        View view = views.get(i);
        if (view != null) {
            return view;
        }
        // Cached lookup through the AppCompat delegate; null results are not cached.
        View findViewById = getDelegate().findViewById(i);
        if (findViewById == null) {
            return null;
        }
        views.put(i, findViewById);
        return findViewById;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_report;
    }

    @Override
    public void onInitialize(Bundle savedInstanceState) {
        // attachView runs before viewModel.view is read at the end of this method. If that view is
        // still null, the room request never starts.
        super.onInitialize(savedInstanceState);
        this.attachView(this);
        SharedPreferences userPrefs = PrefsStore.sharedPreferences;
        String pref = userPrefs != null ? userPrefs.getString("pref_user_type", "") : null;
        if (pref == null) {
            pref = "";
        }
        // Same redirect as the listing screen: an empty or case-insensitive "parent" type clears
        // the task and skips all setup below.
        if (pref.isEmpty() || kotlin.text.StringsKt.equals(pref, "parent", true)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_main_screen", 0);
            intent.putExtra("intent_open_from_push", false);
            intent.putExtra("intent_timeline_filter", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }


        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_filter)).setOnClickListener(new ClickDispatcher(this));
        // The entries are string resource ids of report titles, in display order: attendance,
        // daily info, bottle, sytalio, sleep, sunscreen. Attendance, bottle and sunscreen are added
        // only when their centre flag is set. A null prefs store leaves them out.
        RoomPresenter viewModel = this.getViewModel();
        // Example: with the attendance and sunscreen flags on and bottle off, the list holds five
        // ids: attendance, daily info, sytalio, sleep, sunscreen.
        List<Integer> arrayList = new ArrayList<>();
        SharedPreferences attendancePrefs = PrefsStore.sharedPreferences;
        if (attendancePrefs != null && attendancePrefs.getBoolean("PREF_CONFIG_ATTENDANCE_ON_TASKS", false)) {
            arrayList.add(R.string.title_attendance);
        }
        arrayList.add(R.string.daily_info);
        SharedPreferences bottlePrefs = PrefsStore.sharedPreferences;
        if (bottlePrefs != null && bottlePrefs.getBoolean("PREF_CONFIG_BOTTLE_FEATURE", false)) {
            arrayList.add(R.string.title_bottle);
        }
        arrayList.add(R.string.sytalio_changes);
        arrayList.add(R.string.sleep_check);
        SharedPreferences sunscreenPrefs = PrefsStore.sharedPreferences;
        if (sunscreenPrefs != null && sunscreenPrefs.getBoolean("PREF_CONFIG_SUNSCREEN_REPORT", false)) {
            arrayList.add(R.string.sunscreen_application);
        }

        // Goes through the presenter's view rather than calling this directly. When that view is
        // this activity, showRoomIds below runs. It does not read the list and only starts the
        // room request.
        RoomView roomView = (RoomView) viewModel.view;
        if (roomView != null) {
            roomView.showRoomIds(arrayList);
        }
    }


    @Override
    public void showRooms(List<RoomEntity> list) {
        // Rooms are stored before the page check, so they are kept even when no report page is
        // given.
        rooms = list;
        String extra = getIntent().getStringExtra("intent_report_page");
        // Without a page title no fragment is placed, and the right button stays invisible as
        // setupToolbar left it.
        if (extra == null) {
            return;
        }
        ((CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title)).setText(extra);
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_filter)).setVisibility(View.GONE);
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_library)).setVisibility(View.GONE);
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_video)).setVisibility(View.GONE);
        // The extra is compared with the string resource text in the current locale, so the caller
        // must pass exactly that text. Example: getString(R.string.sleep_check) selects
        // SleepReportFragment with the listing icon.
        if (kotlin.jvm.internal.Intrinsics.areEqual(extra, getString(R.string.daily_info))) {
            replaceFragment(new app.report.ReportListFragment(), false);
            ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_check);
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(extra, getString(R.string.sytalio_changes))) {
            replaceFragment(new app.sytalio.report.ReportFragment(), false);
            ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_listing_report);
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(extra, getString(R.string.sleep_check))) {
            replaceFragment(new SleepReportFragment(), false);
            ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_listing_report);
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(extra, getString(R.string.sunscreen_application))) {
            replaceFragment(new app.report4.ReportFragment(), false);
            ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_listing_report);
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(extra, getString(R.string.title_bottle))) {
            replaceFragment(new BottleReportFragment(), false);
            ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_check);
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(extra, getString(R.string.temperature_checks))) {
            replaceFragment(new app.report5.ReportListFragment(), false);
            ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_listing_report);
        } else {
            // Any title not matched above, attendance included, ends here. The date extra may be
            // null, and it is passed through as attendance_date.
            String extra2 = getIntent().getStringExtra("intent_event_details");
            AttendancesFragment attendancesFragment = new AttendancesFragment();
            Bundle bundle = new Bundle();
            bundle.putString("attendance_date", extra2);
            attendancesFragment.setArguments(bundle);
            replaceFragment(attendancesFragment, false);
            ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_filter)).setVisibility(View.VISIBLE);
            ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_filter)).setImageResource(R.drawable.ic_action_change);
            ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_tab_calendar);
        }
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setVisibility(View.VISIBLE);

    }

    @Override
    public void showRoomIds(List<Integer> roomIds) {
        // Two different RoomListCallback classes are used: the app.room one wraps the presenter,
        // and the imported one wraps both this activity and that handler for the network response.
        RoomPresenter viewModel = getViewModel();
        BaseView roomView = (RoomView) viewModel.view;
        if (roomView != null) {
            roomView.showProgress();
        }
        app.room.RoomListCallback handler = new app.room.RoomListCallback(viewModel);
        ApiService apiService = new ApiClient().service;
        SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
        // A missing prefs store sends an empty centre id, and the same applies to the user id
        // below.
        String centreId = centrePrefs != null ? centrePrefs.getString("pref_centre_id", "") : null;
        if (centreId == null) {
            centreId = "";
        }
        SharedPreferences userPrefs = PrefsStore.sharedPreferences;
        String userId = userPrefs != null ? userPrefs.getString("pref_user_id", "") : null;
        if (userId == null) {
            userId = "";
        }
        // The token stays "" both when the store is missing and when the stored value is null.
        String userToken = "";
        SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
        if (tokenPrefs != null) {
            String storedToken = tokenPrefs.getString("pref_user_tkn", "");
            if (storedToken != null) {
                userToken = storedToken;
            }
        }
        // enqueue returns at once. The response is handled later by the callback, while the
        // progress shown above stays visible.
        apiService.getRooms(centreId, userId, userToken).enqueue(new RoomListCallback(this, handler));
    }

    @Override
    public void hideKeyboardAndFinish() {
        finish();
    }

    @Override
    public void openReportListing() {
        // The container's fragment must be an MvpFragment or this cast throws. An empty container
        // does nothing.
        BaseFragment findFragmentById = (MvpFragment) getSupportFragmentManager().findFragmentById(R.id.activity_container);
        if (findFragmentById == null) {
            return;
        }
        Intent intent;
        if (findFragmentById instanceof app.sytalio.report.ReportFragment) {
            intent = new Intent(this, SytalioDetailActivity.class);
        } else if (findFragmentById instanceof app.report4.ReportFragment) {
            intent = new Intent(this, SunscreenDetailActivity.class);
        } else if (findFragmentById instanceof app.sytalio.report.ReportFragment) {
            intent = new Intent(this, SytalioDetailActivity.class);
        } else if (findFragmentById instanceof SleepReportFragment) {
            intent = new Intent(this, CalvoTorDetailsActivity.class);
        } else if (!(findFragmentById instanceof app.report5.ReportListFragment)) {
            findFragmentById.onPostLoad();
            return;
        } else {
            intent = new Intent(this, TemperatureDetailActivity.class);
        }
        // The detail activity starts before popFragmentOrFinish(true) runs.
        startActivity(intent);
        popFragmentOrFinish(true);
    }

    @Override
    public void setupToolbar() {
        // The base setup runs first, so these changes are not undone by it. INVISIBLE keeps the
        // right button's space until showRooms makes it visible.
        super.setupToolbar();
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setVisibility(View.INVISIBLE);

    }


    @Override
    public Class<RoomPresenter> getViewModelClass() {
        // Must match the RoomPresenter type parameter that getViewModel returns.
        return RoomPresenter.class;
    }
}
