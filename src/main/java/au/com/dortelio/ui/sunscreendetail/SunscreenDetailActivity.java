/*
 * Lists sunscreen reports with a room filter and a delete confirmation. onInitialize sets up the
 * SwipeListView, hides the filter spinner when the tablet layout lacks its marker view, shows the
 * filter row, then enqueues two independent requests: rooms through AppRoomListCallback and
 * RoomListCallback, and reports through ReportCallback, both bound to the presenter. showRooms
 * fills the room spinner with a listener that filters the stored reports by room name;
 * showChildReports stores reports and either replays the current selection through that listener
 * or shows them all. Every display goes through updateAdapter, which installs a fresh
 * ReportAdapter each time. openReportListing opens the sunscreen report page and closes this
 * screen.
 */
package au.com.dortelio.ui.sunscreendetail;

import androidx.recyclerview.widget.RecyclerView;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatImageButton;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.report.reports.ReportActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;
import au.com.dortelio.ui.view.swipelistview.SwipeListView;

import network.ApiCallback;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import utils.AppRoomListCallback;
import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;

import app.dialogs.ConfirmActionListener;

import app.report7.ReportAdapter;
import app.report7.ReportCallback;
import app.report7.ReportPresenter;
import app.report7.ReportView;
import app.report7.RoomListCallback;

import app.resources.ViewIds;

import api.ApiService;

import client.ApiClient;

import app.mvp.BaseView;

import listener.ItemClickListener;

public final class SunscreenDetailActivity extends
        BaseViewModelActivity<ReportView, ReportPresenter> implements
        ReportView,
        ItemClickListener {

    /**
     * Spinner position 0 shows every report; any higher position filters by the room at that
     * index.
     */
    public static final int NO_FILTER = 0;

    /**
     * Memoizes view lookups by id; only ids that resolve to a view are stored.
     */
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
     * Full unfiltered report list; filtered views are built as new lists, so this one stays intact
     * and can be filtered again.
     */
    public ArrayList<ReportEntity> reports;
    /**
     * Replaced on each updateAdapter call rather than updated in place.
     */
    public ReportAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_report_details;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.title_sunscreen_details);
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_sun);
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageTintList((ColorStateList) null);
    }

    @Override
    public Class<ReportPresenter> getViewModelClass() {
        return ReportPresenter.class;
    }

    @Override
    public void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);
        attachView(this);
        ((SwipeListView) findCachedViewById(ViewIds.report_details_recycler_view)).setSwipeMode(1);
        SwipeListView swipeListView = (SwipeListView) findCachedViewById(ViewIds.report_details_recycler_view);
        LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false);
        if (swipeListView != null) {
            swipeListView.setHasFixedSize(false);
            swipeListView.setLayoutManager(linearLayoutManagerWrapper);
        }
        // The room filter spinner is only shown on tablet layouts
        if (LayoutInflater.from(this).inflate(R.layout.layout_tablet, null).findViewById(R.id.layout_tablet) == null) {
            ((Spinner) findCachedViewById(ViewIds.report_list_spn_filter)).setVisibility(View.GONE);
        }
        ((LinearLayout) findCachedViewById(ViewIds.report_list_ll_filter)).setVisibility(View.VISIBLE);
        ReportPresenter viewModel = getViewModel();
        // RoomListCallback wraps the presenter, and AppRoomListCallback also receives this
        // activity.
        RoomListCallback roomListCallback = new RoomListCallback(viewModel);
        ApiService service = new ApiClient().service;
        SharedPreferences sharedPreferences = PrefsStore.sharedPreferences;
        String str;
        // Each value falls back to "" when PrefsStore has no SharedPreferences or getString yields
        // null.
        if (sharedPreferences == null || (str = sharedPreferences.getString("pref_centre_id", "")) == null) {
            str = "";
        }
        SharedPreferences sharedPreferences2 = PrefsStore.sharedPreferences;
        String str2;
        if (sharedPreferences2 == null || (str2 = sharedPreferences2.getString("pref_user_id", "")) == null) {
            str2 = "";
        }
        SharedPreferences sharedPreferences3 = PrefsStore.sharedPreferences;
        String str3;
        if (sharedPreferences3 == null || (str3 = sharedPreferences3.getString("pref_user_tkn", "")) == null) {
            str3 = "";
        }
        // Rooms and reports are requested independently and may return in either order. A room
        // picked before reports arrive is applied again in showChildReports.
        service.getRooms(str, str2, str3).enqueue(new AppRoomListCallback(this, roomListCallback));
        ReportPresenter viewModel1 = getViewModel();
        // Progress is shown only for the reports request, not the rooms request.
        BaseView baseView = (ReportView) viewModel1.view;
        if (baseView != null) {
            baseView.showProgress();
        }
        ApiService service1 = new ApiClient().service;
        SharedPreferences sharedPreferences4 = PrefsStore.sharedPreferences;
        String str4;
        if (sharedPreferences4 == null || (str4 = sharedPreferences4.getString("pref_centre_id", "")) == null) {
            str4 = "";
        }
        SharedPreferences sharedPreferences5 = PrefsStore.sharedPreferences;
        String str5;
        if (sharedPreferences5 == null || (str5 = sharedPreferences5.getString("pref_user_id", "")) == null) {
            str5 = "";
        }
        String str6 = "";
        SharedPreferences sharedPreferences6 = PrefsStore.sharedPreferences;
        if (sharedPreferences6 != null) {
            String storedToken = sharedPreferences6.getString("pref_user_tkn", "");
            if (storedToken != null) {
                str6 = storedToken;
            }
        }
        // ReportCallback is cast through the raw ApiCallback type to fit the enqueue parameter.
        service1.getReports(str4, str5, str6).enqueue((ApiCallback<List<ReportEntity>>) (ApiCallback) new ReportCallback(viewModel1));
    }

    @Override
    public void openReportListing() {
        // The report page to open is chosen by the sunscreen application string passed as an
        // extra.
        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("intent_report_page", getString(R.string.sunscreen_application));
        startActivity(intent);
        // finish removes this screen, so going back from ReportActivity does not return here.
        finish();
    }

    public final void updateAdapter(List<ReportEntity> list) {
        // The adapter shows whatever list it is given, either the full list or a room-filtered
        // copy.
        this.adapter = new ReportAdapter(this, list);
        SwipeListView swipeListView = (SwipeListView) findCachedViewById(ViewIds.report_details_recycler_view);
        ReportAdapter reportAdapterVar = this.adapter;
        if (reportAdapterVar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        swipeListView.setAdapter(reportAdapterVar);
    }

    @Override
    public void onItemClick(Object obj, View view, int position) {
        Intrinsics.checkNotNullParameter(view, "view");
        AppUtils appUtils = AppUtils.INSTANCE;
        // The tapped object goes to ConfirmActionListener; this method does not remove it from
        // reports or the adapter itself.
        appUtils.showDialog(this, getString(R.string.delete), getString(R.string.msg_are_you_sure_want_to_delete), getString(R.string.ok), getString(R.string.cancel), new ConfirmActionListener(this, obj), null, false);
    }

    @Override
    public void showChildReports(List<ReportEntity> list) {
        // The cast requires an ArrayList, and the stored list is the base for every later room
        // filter.
        this.reports = (ArrayList) list;
        Spinner spinner = (Spinner) findCachedViewById(ViewIds.report_list_spn_room);
        // Replays the current selection when a room is already chosen: if room 2 was picked while
        // reports were loading, the listener returned early on the empty list, and this call
        // filters the newly arrived reports.
        if (spinner != null && spinner.getSelectedItemPosition() > NO_FILTER
                && spinner.getSelectedView() != null && spinner.getOnItemSelectedListener() != null) {
            spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(),
                    spinner.getSelectedItemPosition(), spinner.getSelectedItemId());
        } else {
            // With no room chosen, or no listener or selected view yet, the full list is shown.
            updateAdapter(this.reports);
        }
    }

    @Override
    public void showRooms(final List<RoomEntity> list) {
        AppUtils appUtils = AppUtils.INSTANCE;
        Spinner spinner = (Spinner) findCachedViewById(ViewIds.report_list_spn_room);
        Intrinsics.checkNotNullExpressionValue(spinner, "report_list_spn_room");
        // The listener closes over list, so filtering always uses the rooms from this call.
        appUtils.setupRoomSpinner(this, spinner, list, -1, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long j) {
                Intrinsics.checkNotNullParameter(view, "view");
                // Choosing the no-filter position shows the full stored list.
                if (position == SunscreenDetailActivity.NO_FILTER) {
                    SunscreenDetailActivity.this.updateAdapter(SunscreenDetailActivity.this.reports);
                    return;
                }
                Collection<ReportEntity> collection = SunscreenDetailActivity.this.reports;
                // With no reports yet, the current display is left as is; showChildReports replays
                // the selection once they arrive.
                if (collection == null || collection.isEmpty()) {
                    return;
                }
                ArrayList<ReportEntity> arrayList = new ArrayList<>();
                // The spinner position is used directly as an index into the rooms list given to
                // showRooms.
                String roomName = list.get(position).getRoomName();
                ArrayList<ReportEntity> reports = SunscreenDetailActivity.this.reports;
                Intrinsics.checkNotNull(reports);
                for (ReportEntity reportEntity : reports) {
                    // areEqual is null-safe, so a report with no room name matches only a room
                    // whose name is also null.
                    if (Intrinsics.areEqual(reportEntity.getRoomName(), roomName)) {
                        arrayList.add(reportEntity);
                    }
                }
                // Shows the filtered copy; an empty result still replaces the adapter, showing no
                // rows.
                SunscreenDetailActivity.this.updateAdapter(arrayList);
            }
        });
    }
}
