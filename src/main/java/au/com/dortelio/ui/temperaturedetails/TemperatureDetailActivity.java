/*
 * Shows a screen listing temperature-check reports whose list can be narrowed by room. On start it
 * reads the centre id, user id and token from shared preferences, falling back to an empty string,
 * and fires two independent requests. The room list reaches showRooms and the reports reach
 * showReports, both by way of the presenter. showReports keeps the full list in the reports field,
 * and the room spinner's listener later rebuilds the adapter from that field, either whole or
 * filtered. Tapping an item asks for delete confirmation, and openReportListing swaps this screen
 * for the report listing.
 */
package au.com.dortelio.ui.temperaturedetails;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.report.reports.ReportActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;
import au.com.dortelio.ui.view.swipelistview.SwipeListView;

import app.report2.ReportAdapter;
import app.report2.ReportPresenter;
import app.report2.ReportView;
import app.report2.RoomListCallback;

import app.mvp.BaseView;

import app.resources.ViewIds;

import app.childcare.api.AppUtils;
import app.presenter3.CallbackDispatcher;
import app.childcare.api.PrefsStore;

import app.ui.dialog.DeleteConfirmListener;


import errors.ErrorConsumer;

import listener.ItemClickListener;

import network.ApiClient;

import api.ApiService;
import api.ReportApiService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class TemperatureDetailActivity
        extends BaseViewModelActivity<ReportView, ReportPresenter>
        implements ReportView, ItemClickListener {

    public static final int DEFAULT_ROOM_INDEX = 0;

    /**
     * Rebuilt by each populateList call, so it always holds whichever list, full or filtered, is
     * on screen.
     */
    public ReportAdapter adapter;
    /**
     * The full, unfiltered list from the last showReports call. It stays null until reports
     * arrive, and room filtering reads from it.
     */
    public ArrayList<ReportEntity> reports;
    /**
     * Views found by findCachedViewById, keyed by id, so repeated lookups skip the view-tree
     * search.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    // Looks up views by id and keeps them for later calls
    @Override
    public View findCachedViewById(int id) {
        // A miss is not stored, so an id absent from the hierarchy is searched again on the next
        // call and returns null each time.
        Map<Integer, View> cache = viewCache;
        View view = cache.get(id);
        if (view == null) {
            view = getDelegate().findViewById(id);
            if (view == null) {
                view = null;
            } else {
                cache.put(id, view);
            }
        }
        return view;
    }

    @Override
    public void onInitialize(@Nullable Bundle savedInstanceState) {

        super.onInitialize(savedInstanceState);

        // Registers this activity with the presenter before either request below is made, since
        // both responses are routed through that presenter.
        attachView(this);

        int recyclerViewId = ViewIds.report_details_recycler_view;
        // The recycler id must exist in the layout, because setSwipeMode is called here without
        // the null check used just below.
        SwipeListView swipeListView = (SwipeListView) findCachedViewById(recyclerViewId);
        swipeListView.setSwipeMode(1);

        RecyclerView recyclerView = (SwipeListView) findCachedViewById(recyclerViewId);
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(layoutManager);
        }

        // Only the tablet variant of layout_tablet contains a view with this id
        boolean isTablet = LayoutInflater.from(this).inflate(R.layout.layout_tablet, null)
                .findViewById(R.id.layout_tablet) != null;
        // Phone layouts hide only the filter spinner; the filter row itself is made visible on
        // every device.
        if (!isTablet) {
            ((Spinner) findCachedViewById(ViewIds.report_list_spn_filter)).setVisibility(View.GONE);
        }
        ((LinearLayout) findCachedViewById(ViewIds.report_list_ll_filter)).setVisibility(View.VISIBLE);

        ReportPresenter presenter = getViewModel();
        // The room response reaches the presenter through this wrapper, and the presenter is
        // expected to pass it on to showRooms.
        RoomListCallback roomListCallback = new RoomListCallback(presenter);
        ApiService apiService = new ApiClient().apiService;
        SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
        String centreId;
        // A missing preferences object or a null stored value both leave the id as an empty
        // string, so the request is sent even when no centre is saved.
        if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        SharedPreferences userPrefs = PrefsStore.sharedPreferences;
        String userId;
        if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
        String token;
        if (tokenPrefs == null || (token = tokenPrefs.getString("pref_user_tkn", "")) == null) {
            token = "";
        }
        // Started asynchronously, so onInitialize returns before any rooms arrive.
        apiService.getRoomList(centreId, userId, token).enqueue(new app.childcare.api.RoomListCallback(this, roomListCallback));

        ReportPresenter reportPresenter = getViewModel();
        BaseView baseView = reportPresenter.view;
        if (baseView != null) {
            // Progress is shown only when the presenter already has a view attached, just before
            // the reports request starts.
            baseView.showProgress();
        }
        ReportApiService reportApiService = new ApiClient().reportApiService;
        SharedPreferences reportCentrePrefs = PrefsStore.sharedPreferences;
        String reportCentreId;
        if (reportCentrePrefs == null
                || (reportCentreId = reportCentrePrefs.getString("pref_centre_id", "")) == null) {
            reportCentreId = "";
        }
        SharedPreferences reportUserPrefs = PrefsStore.sharedPreferences;
        String reportUserId;
        if (reportUserPrefs == null
                || (reportUserId = reportUserPrefs.getString("pref_user_id", "")) == null) {
            reportUserId = "";
        }
        // Same empty-string fallback as the room request above, written as nested checks instead
        // of an assignment inside the condition.
        String reportToken = "";
        SharedPreferences reportTokenPrefs = PrefsStore.sharedPreferences;
        if (reportTokenPrefs != null) {
            String storedToken = reportTokenPrefs.getString("pref_user_tkn", "");
            if (storedToken != null) {
                reportToken = storedToken;
            }
        }
        // This runs alongside the room request, so rooms and reports can arrive in either order.
        // Success goes to CallbackDispatcher and failure to ErrorConsumer, both bound to the same
        // presenter.
        reportApiService.getReports(reportCentreId, reportUserId, reportToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CallbackDispatcher(reportPresenter), new ErrorConsumer(reportPresenter));

    }

    /**
     * Sets a back icon on the left and a temperature icon on the right, and titles the toolbar
     * with the temperature-checks string.
     */
    @Override
    public void setupToolbar() {

        super.setupToolbar();

        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_left))
                .setImageResource(R.drawable.ic_action_back);

        ((CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.temperature_checks);

        int rightButtonId = ViewIds.toolbar_btn_right;
        ((AppCompatImageButton) findCachedViewById(rightButtonId))
                .setImageResource(R.drawable.ic_action_temperature);

        ((AppCompatImageButton) findCachedViewById(rightButtonId))
                .setImageTintList((ColorStateList) null);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_report_details;
    }

    @Override
    public Class<ReportPresenter> getViewModelClass() {
        return ReportPresenter.class;
    }

    @Override
    public void showReports(
            @NonNull final List<ReportEntity> reports
    ) {
        // The cast requires the caller to pass an ArrayList. The stored list is what the room
        // filter later reads from.
        this.reports = (ArrayList<ReportEntity>) reports;

        populateList(reports);

    }

    @Override
    public void onItemClick(
            final Object object,
            @NonNull View view,
            final int position
    ) {

        // The clicked object goes to DeleteConfirmListener, which handles the OK choice. The
        // cancel choice passes null, and the dialog is not cancellable.
        AppUtils.INSTANCE.showDialog(
                this,
                getString(R.string.delete),
                getString(R.string.msg_are_you_sure_want_to_delete),
                getString(R.string.ok),
                getString(R.string.cancel),
                new DeleteConfirmListener(this, object),
                null, false
        );

    }

    /**
     * A new adapter is made on every call instead of updating the old one, so scroll position and
     * swipe state start fresh each time.
     */
    public void populateList(final List<ReportEntity> reports) {

        this.adapter = new ReportAdapter(this, reports);

        SwipeListView recyclerView = (SwipeListView) findCachedViewById(ViewIds.report_details_recycler_view);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void openReportListing() {

        final Intent intent = new Intent(this, ReportActivity.class);

        // Tells ReportActivity which report page to open, using the same temperature-checks string
        // as this screen's title.
        intent.putExtra("intent_report_page", getString(R.string.temperature_checks));

        startActivity(intent);

        // Finishing removes this screen, so pressing back from the listing does not return here.
        finish();
    }

    @Override
    public void showRooms(@NonNull final List<RoomEntity> rooms) {

        // The listener below assumes spinner position N matches rooms.get(N), with position 0
        // meaning all rooms.
        AppUtils.INSTANCE.setupRoomSpinner(
                this,
                (Spinner) findCachedViewById(ViewIds.report_list_spn_room),
                rooms,
                -1,
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> adapterView,
                            @NonNull View view,
                            int position,
                            long id
                    ) {
                        // Position 0 shows the whole stored list again without filtering.
                        if (position == 0) {
                            populateList(reports);
                        } else {
                            // If reports have not arrived yet, or none exist, the selection
                            // changes nothing and the list stays as it is.
                            if (reports == null || reports.isEmpty()) {
                                return;
                            }
                            final ArrayList<ReportEntity> filteredList =
                                    new ArrayList<>();
                            // Reports match on equal room ids, and Objects.equals lets null ids
                            // match each other. For example, picking position 2 keeps only reports
                            // whose room id equals rooms.get(2).getId().
                            final String selectedRoomId = rooms.get(position).getId();
                            for (ReportEntity report : reports) {
                                if (Objects.equals(report.getRoomId(), selectedRoomId)) {
                                    filteredList.add(report);
                                }
                            }
                            populateList(filteredList);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                }
        );

    }
}
