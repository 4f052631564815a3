/*
 * Attendance report screen backed by a ReportPresenter, with this activity attached as its
 * ReportView. onInitialize sets a date range starting on the Monday of the current week, shows
 * progress and requests the room list with the stored centre, user and token. The ReportView
 * callback showRooms gives the rooms to the report view together with a RoomSelectionListener.
 * Picking a room stores its id as the report view's tag and calls loadAttendance. loadAttendance
 * reads the room and the start date from view tags, fetches reports off the main thread and
 * delivers them to the presenter's subscriber; showReports then fills the view and hides progress.
 */
package au.com.dortelio.ui.attendancedetail;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;

import app.mvp.BaseView;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.dailyinfoviews.AttendanceReportView;

import app.api.ClickHandler;
import app.api.ViewClickListener;

import app.report3.ErrorConsumer;
import app.report3.ReportListSubscriber;
import app.report3.ReportPresenter;
import app.report3.ReportView;
import app.report3.TextFormatUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.childcare.api.PrefsStore;
import app.childcare.api.RoomListCallback;

import app.resources.ViewIds;

import x2.ApiClient;

import api.ApiService;
import api.ApiService2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class AttendanceDetailActivity extends BaseViewModelActivity<ReportView, ReportPresenter> implements ReportView {

    /**
     * Id-to-view cache filled through the AppCompat delegate; only non-null lookups are stored.
     */
    public Map<Integer, View> viewCache8 = new LinkedHashMap<>();
    /**
     * Matches the picker position that RoomSelectionListener maps to "all".
     */
    public static final int ALL_ROOMS_POSITION = 0;
    /**
     * Start day of the shown range. updateDateRange moves it forward four days and back again, so
     * between calls it rests on the range start.
     */
    public Calendar mCal;

    @Override
    public View findCachedViewById(int i) {
        Map<Integer, View> cache = this.viewCache8;
        View view = cache.get(Integer.valueOf(i));
        if (view == null) {
            View e = getDelegate().findViewById(i);
            view = e;

            if (view != null) {
                cache.put(Integer.valueOf(i), view);
            }
        }
        return view;
    }

    @Override
    public void onInitialize(android.os.Bundle bundle) {
        // super creates the presenter, which attachView and getViewModel below depend on.
        super.onInitialize(bundle);

        attachView(this);

        Calendar instance = Calendar.getInstance();
        this.mCal = instance;

        // Moves within the week as the default locale defines it. Where weeks start on Sunday, a
        // Sunday therefore maps to the following day.
        instance.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // false means only the tag and label are set. No report is requested until a room is
        // picked and its id sits in the report view's tag.
        updateDateRange(false);

        ReportPresenter viewModel = getViewModel();

        // The view just attached is this activity, so progress appears on this screen; the null
        // check covers a presenter with no view.
        BaseView view = (ReportView) viewModel.view;
        if (view != null) {
            view.showProgress();
        }

        // Two classes share the name RoomListCallback. The report3 one wraps the presenter, and
        // the other one, given this activity, wraps that.
        app.report3.RoomListCallback callBack = new app.report3.RoomListCallback(viewModel);

        ApiClient apiClient = new ApiClient();
        ApiService apiService = apiClient.apiService;

        SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
        String centreId;
        // Each value falls back to an empty string when the store is not initialised or holds
        // null; the same three lookups repeat in loadAttendance.
        if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        SharedPreferences userPrefs = PrefsStore.sharedPreferences;
        String userId;
        if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
        String userToken;
        if (tokenPrefs == null || (userToken = tokenPrefs.getString("pref_user_tkn", "")) == null) {
            userToken = "";
        }

        // The call is queued, so onInitialize returns before the rooms arrive, and the result goes
        // through the callbacks rather than back here.
        apiService.getRooms(centreId, userId, userToken).enqueue(new RoomListCallback(this, callBack));

        // The left arrow is made visible explicitly, and it and the right arrow get separate click
        // handlers that receive this activity.
        int imgLeftId = ViewIds.date_next_prev_imv_left;
        ((ImageView) findCachedViewById(imgLeftId)).setVisibility(View.VISIBLE);
        ((ImageView) findCachedViewById(imgLeftId)).setOnClickListener(new ClickHandler(this));

        ((ImageView) findCachedViewById(ViewIds.date_next_prev_imv_right)).setOnClickListener(new ViewClickListener(this));
    }

    @Override
    public Class<ReportPresenter> getViewModelClass() {
        return ReportPresenter.class;
    }

    /**
     * Needs both tags set first: the room tag from RoomSelectionListener and the date tag from
     * updateDateRange. Otherwise getTag returns null and toString throws.
     */
    public final void loadAttendance() {
        // Progress shown here is hidden again in showReports.
        showProgress();

        String roomId = ((AttendanceReportView) findCachedViewById(ViewIds.attendance_report_view)).getTag().toString();

        String date = ((CustomTextView) findCachedViewById(ViewIds.date_next_prev_tv_week)).getTag().toString();

        ReportPresenter viewModel = getViewModel();

        ApiClient apiClient = new ApiClient();
        ApiService2 apiService2 = apiClient.apiService2;

        SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
        String centreId;
        if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        SharedPreferences userPrefs = PrefsStore.sharedPreferences;
        String userId;
        if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
        String userToken;
        if (tokenPrefs == null || (userToken = tokenPrefs.getString("pref_user_tkn", "")) == null) {
            userToken = "";
        }

        // The request runs on the io scheduler and results are observed on the main thread, so the
        // presenter's subscriber and error consumer can safely touch views.
        apiService2.getAttendanceReports(centreId, userId, userToken, date, roomId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportListSubscriber(viewModel, 0), new ErrorConsumer(viewModel, 0));
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();

        AppCompatImageButton ivBack = (AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_left);
        // Only the left toolbar button is reassigned as back; any action on it comes from the base
        // class.
        ivBack.setImageResource(R.drawable.ic_action_back);

        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setVisibility(View.INVISIBLE);
        ((CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.attendance_report);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_attendance_detail;
    }

    /**
     * z chooses whether a new report is fetched after the range is recomputed; onInitialize passes
     * false.
     */
    public final void updateDateRange(boolean z) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Calendar calendar = mCal;
        // The tag carries the machine date in yyyy-MM-dd form that loadAttendance sends. The
        // visible text set below is only a label on the same view.
        String dateText = format.format(calendar.getTime());

        int dateTvId = ViewIds.date_next_prev_tv_week;
        ((CustomTextView) findCachedViewById(dateTvId)).setTag(dateText);

        // The label runs from the current day to four days later
        SimpleDateFormat format2 = new SimpleDateFormat("dd MMM", Locale.US);
        Calendar calendar2 = mCal;
        // Read before the four-day shift, so this is the first day of the range.
        String startDate = format2.format(calendar2.getTime());

        Calendar calendar3 = mCal;
        // add carries over month and year ends.
        calendar3.add(Calendar.DAY_OF_YEAR, 4);

        SimpleDateFormat format3 = new SimpleDateFormat("dd MMM", Locale.US);
        Calendar calendar4 = mCal;
        String endDate = format3.format(calendar4.getTime());

        Calendar calendar5 = mCal;
        // Undoes the +4, so mCal returns to the range start; without it every call would drift the
        // range four more days forward.
        calendar5.add(Calendar.DAY_OF_YEAR, -4);

        // Fills "%s - %s" with the two labels. For example, a range starting on the 29th of a
        // 30-day month shows an end on the 3rd of the next month.
        TextFormatUtil.formatAndSetText(new Object[]{startDate, endDate}, 2, "%s - %s", "format(format, *args)", (CustomTextView) findCachedViewById(dateTvId));

        if (z) {
            loadAttendance();
        }
    }

    @Override
    public void showReports(List<ReportEntity> list) {
        // A null list leaves the previous details on screen but still hides progress.
        if (list != null) {
            ((AttendanceReportView) findCachedViewById(ViewIds.attendance_report_view)).setDetails(list);
        }
        hideProgress();
    }

    @Override
    public void showRooms(List<RoomEntity> list) {
        AttendanceReportView attendanceReportView = (AttendanceReportView) findCachedViewById(ViewIds.attendance_report_view);
        // Gives the listener the same list the view shows, so picker positions index straight into
        // it.
        attendanceReportView.setRooms(list, new RoomSelectionListener(list, this));
    }
}
