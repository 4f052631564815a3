/*
 * Shows sleep check reports for a room that the user picks. On start it sets up the list, then
 * asks the server for the room list with the centre id, user id and token from the shared
 * preferences. That reply goes to an ApiCallback that holds this activity and a RoomListCallback
 * wrapping the presenter. showRooms fills the room spinner, and each selection starts a sleep
 * check request whose results and errors go to handlers built around the same presenter.
 * showReports puts the returned reports in the swipe list, and tapping an item asks for delete
 * confirmation.
 */
package au.com.dortelio.ui.sleepcheckdetails;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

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

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import api.ApiClient;
import api.ApiService2;
import consumer.SuccessConsumer;
import app.dialogs.ConfirmActionListener;
import app.presenter3.CallbackDispatcher;
import listener.ItemClickListener;
import app.report6.ReportAdapter;
import app.report6.ReportView;
import app.report6.RoomListCallback;
import app.report6.RoomListPresenter;
import util.ApiCallback;
import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Acts both as the presenter's ReportView and as the click listener for report items, so the
 * presenter and the adapter call back into this one instance.
 */
public final class CalvoTorDetailsActivity extends BaseViewModelActivity<ReportView, RoomListPresenter> implements ReportView, ItemClickListener {
    /**
     * Set by showRooms and read by the spinner listener, which uses the spinner position as a
     * direct index, so position 3 reads mRooms.get(3).
     */
    public List<RoomEntity> mRooms;
    public ReportAdapter mAdapter;
    /**
     * Keyed by view resource id; only views that were found are stored, so a missing id is
     * searched again on every call.
     */
    public Map<Integer, View> viewCache;

    public CalvoTorDetailsActivity() {
        this.viewCache = new LinkedHashMap<>();
    }

    // Looks up a view once and keeps it for later calls
    public View findCachedView(final int id) {
        final Map<Integer, View> cache = this.viewCache;
        View value;
        // A cached view is returned without touching the view tree.
        if ((value = cache.get(id)) == null) {
            final View view = this.getDelegate().findViewById(id);
            // A null result is not cached, so the caller gets null and a later call tries again.
            if (view == null) {
                value = null;
            } else {
                cache.put(id, view);
                value = view;
            }
        }
        return value;
    }

    @Override
    public void onInitialize(final Bundle bundle) {
        super.onInitialize(bundle);
        // Registers this activity as the ReportView before any request is started, so replies have
        // a view to report to.
        this.attachView(this);
        // The tablet layout only contains this id on tablets; hide the filter spinner elsewhere
        if (LayoutInflater.from(this).inflate(R.layout.layout_tablet, null).findViewById(R.id.layout_tablet) == null) {
            ((Spinner)this.findCachedView(R.id.report_list_spn_filter)).setVisibility(View.GONE);
        }
        ((LinearLayout)this.findCachedView(R.id.report_list_ll_filter)).setVisibility(View.VISIBLE);
        // findCachedView can return null when the layout lacks this id, which is why the setup
        // below is guarded.
        final RecyclerView recyclerView = (SwipeListView) this.findCachedView(R.id.report_details_recycler_view);
        // Vertical, not reversed.
        final LinearLayoutManagerWrapper layout = new LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(layout);
        }
        final RoomListPresenter viewModel = this.getViewModel();
        final RoomListCallback roomListCallback = new RoomListCallback(viewModel);
        // Holds the token and stays empty unless a non-null token is stored.
        String s = "";
        final SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
        String centreId;
        // Each preference read falls back to an empty string when the store is not yet set or the
        // value is null, so getRooms never receives null.
        if (centrePrefs != null) {
            centreId = centrePrefs.getString("pref_centre_id", "");
        }
        else {
            centreId = "";
        }
        if (centreId == null) {
            centreId = "";
        }
        final SharedPreferences userPrefs = PrefsStore.sharedPreferences;
        String userId;
        if (userPrefs != null) {
            userId = userPrefs.getString("pref_user_id", "");
        }
        else {
            userId = "";
        }
        if (userId == null) {
            userId = "";
        }
        final SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
        if (tokenPrefs != null) {
            final String token = tokenPrefs.getString("pref_user_tkn", "");
            if (token != null) {
                s = token;
            }
        }
        // The call is enqueued and returns at once; the room list arrives later through
        // ApiCallback.
        new ApiClient().apiService.getRooms(centreId, userId, s).enqueue(new ApiCallback(this, roomListCallback));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_report_details;
    }

    @Override
    public void openReportListing() {
        final Intent intent = new Intent(this, ReportActivity.class);
        // Opens the report screen on its sleep check page and finishes this one, so
        // it does not stay on the back stack.
        intent.putExtra("intent_report_page", this.getString(R.string.sleep_check));
        this.startActivity(intent);
        this.finish();
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((AppCompatImageButton)this.findCachedView(R.id.toolbar_btn_right)).setImageResource(R.drawable.ic_action_clock);
        ((AppCompatImageButton)this.findCachedView(R.id.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((CustomTextView)this.findCachedView(R.id.toolbar_txt_title)).setText(R.string.title_sleep_check_details);
    }

    @Override
    public Class<RoomListPresenter> getViewModelClass() {
        return RoomListPresenter.class;
    }

    @Override
    public void showRooms(final List<RoomEntity> list) {
        // The room list has arrived, so the loading indicator is cleared before the spinner is
        // built.
        this.hideProgress();
        // Kept so the selection listener can turn a spinner position into a room id.
        this.mRooms = list;
        final AppUtils instance = AppUtils.INSTANCE;
        final Spinner spinner = (Spinner) this.findCachedView(R.id.report_list_spn_room);
        instance.setupRoomSpinner(this, spinner, list, -1, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long rowId) {
                String roomId;
                // Position 0 sends the literal "all" instead of a room id and never reads the
                // list; position 2 sends mRooms.get(2).getId().
                if (position != 0) {
                    roomId = CalvoTorDetailsActivity.this.mRooms.get(position).getId();
                }
                else {
                    roomId = "all";
                }
                final RoomListPresenter viewModel = CalvoTorDetailsActivity.this.getViewModel();
                final ReportView reportView = viewModel.view;
                // Progress is shown only when the presenter currently has a view attached.
                if (reportView != null) {
                    reportView.showProgress();
                }
                final String fallback = "";
                final ApiClient apiClient = new ApiClient();
                final String centreKey = "pref_centre_id";
                final String defaultValue = "";
                // The preferences are read again on every selection, so each request uses the
                // values stored at that moment.
                final SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
                String centreId;
                if (centrePrefs != null) {
                    centreId = centrePrefs.getString(centreKey, defaultValue);
                }
                else {
                    centreId = fallback;
                }
                if (centreId == null) {
                    centreId = fallback;
                }
                final String userKey = "pref_user_id";
                final SharedPreferences userPrefs = PrefsStore.sharedPreferences;
                String userId;
                if (userPrefs != null) {
                    userId = userPrefs.getString(userKey, defaultValue);
                }
                else {
                    userId = fallback;
                }
                if (userId == null) {
                    userId = fallback;
                }
                final String tokenKey = "pref_user_tkn";
                final SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
                String token;
                if (tokenPrefs != null) {
                    token = tokenPrefs.getString(tokenKey, defaultValue);
                }
                else {
                    token = fallback;
                }
                if (token == null) {
                    token = fallback;
                }
                // The request runs on the io scheduler and its result is observed on the main
                // thread; success goes to SuccessConsumer and errors go to CallbackDispatcher, and
                // both hold the presenter.
                ApiClient.create(ApiService2.class).getSleepChecks(centreId, userId, token, roomId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer(viewModel), new CallbackDispatcher(viewModel));
            }

            @Override
            public void onNothingSelected(final AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public void onItemClick(final Object item, final View view, final int position) {
        final AppUtils instance = AppUtils.INSTANCE;
        // Only shows the dialog; ConfirmActionListener receives this activity and the clicked
        // item, so whatever happens on OK is handled there.
        instance.showDialog(this, this.getString(R.string.delete), this.getString(R.string.msg_are_you_sure_want_to_delete), this.getString(R.string.ok), this.getString(R.string.cancel), new ConfirmActionListener(this, item), null, false);
    }

    @Override
    public void showReports(final List<ReportEntity> list) {
        // Each call builds a new adapter, so the previous list is replaced rather than merged.
        this.mAdapter = new ReportAdapter(this, list);
        final SwipeListView recyclerView = (SwipeListView) this.findCachedView(R.id.report_details_recycler_view);
        recyclerView.setAdapter(this.mAdapter);
    }
}
