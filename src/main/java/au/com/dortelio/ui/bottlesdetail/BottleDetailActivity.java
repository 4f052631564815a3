/*
 * Shows a room's report list with a room picker, and lets the user confirm deleting a report.
 * onInitialize shows progress and queues a getRooms request with the centre id, user id and token
 * read from PrefsStore, using a callback built on the presenter. showRooms keeps the room list and
 * fills the room spinner. Each selection queues a getDailyInformationByRoom request for the chosen
 * room, and showReports puts the returned reports into a new ReportAdapter on the swipe list. The
 * rooms field links the two steps: the spinner listener indexes into it by selected position.
 */
package au.com.dortelio.ui.bottlesdetail;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;
import au.com.dortelio.ui.view.swipelistview.SwipeListView;

import app.dialogs.ConfirmActionListener;
import app.dialogs.ReportAdapter;
import app.dialogs.ReportListCallback;
import app.dialogs.ReportPresenter;
import app.dialogs.ReportView;
import app.dialogs.RoomListCallback;

import client.ApiClient;

import listener.ItemClickListener;

import app.resources.ViewIds;

import api.ApiService;

import utils.ApiCallback;
import app.childcare.api.AppUtils;
import utils.ContextApiCallback;
import app.childcare.api.PrefsStore;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BottleDetailActivity extends
        BaseViewModelActivity<ReportView, ReportPresenter> implements
        ReportView, ItemClickListener {

    public static final int DEFAULT_POSITION = 0;

    public List<RoomEntity> rooms;

    public ReportAdapter adapter;

    /**
     * Views found by id, kept for the activity's lifetime so repeated casts and lookups in the
     * handlers below do not search the hierarchy again.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public View findCachedViewById(int i) {
        View view = viewCache.get(i);
        // Only non-null results are stored, so an id missing from the layout is searched again on
        // every call and the caller gets null.
        if (view == null) {
            view = getDelegate().findViewById(i);
            if (view != null) {
                viewCache.put(i, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_report_details;
    }

    @Override
    public void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);
        // The activity registers itself as the view before any request is queued; the spinner
        // listener later reads viewModel.view and shows progress only when it is non-null.
        attachView(this);
        showProgress();
        final ReportPresenter presenter = getViewModel();
        final RoomListCallback callback = new RoomListCallback(presenter);
        final ApiClient client = new ApiClient();
        final ApiService service = client.apiService;
        SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
        String centreId;
        // PrefsStore.sharedPreferences may not be set yet, or may hold no value. Each id then falls back to an
        // empty string so the request is still sent.
        if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        SharedPreferences userPrefs = PrefsStore.sharedPreferences;
        String userId;
        if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        String token = "";
        SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
        if (tokenPrefs != null) {
            String storedToken = tokenPrefs.getString("pref_user_tkn", "");
            if (storedToken != null) {
                token = storedToken;
            }
        }
        // The rooms request wraps its callback with this activity as context, unlike the per-room
        // request, which uses a plain ApiCallback.
        service.getRooms(
                centreId,
                userId,
                token).enqueue(new ContextApiCallback(this, callback));

        // The tablet marker view only exists in the tablet layout variant
        if (LayoutInflater.from(this).inflate(R.layout.layout_tablet, null)
                .findViewById(R.id.layout_tablet) == null) {
            ((Spinner) findCachedViewById(ViewIds.report_list_spn_filter)).setVisibility(
                    View.GONE);
        }
        ((LinearLayout) findCachedViewById(ViewIds.report_list_ll_filter)).setVisibility(
                View.VISIBLE);

        ((SwipeListView) findCachedViewById(ViewIds.report_details_recycler_view)).setSwipeMode(
                1);
        RecyclerView recyclerView = (SwipeListView) findCachedViewById(ViewIds.report_details_recycler_view);
        // Vertical and not reversed. setHasFixedSize(false) tells the RecyclerView that adapter
        // changes may alter its size, which fits a list replaced whenever another room is picked.
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(
                this,
                LinearLayoutManager.VERTICAL,
                false);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    @Override
    public void setupToolbar() {
        // The right button is made INVISIBLE rather than GONE, so it keeps its space and the title
        // does not shift.
        super.setupToolbar();
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setVisibility(
                View.INVISIBLE);
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(
                R.drawable.ic_action_back);
        ((CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title)).setText(
                R.string.title_bottle_details);
    }

    @Override
    public Class<ReportPresenter> getViewModelClass() {
        return ReportPresenter.class;
    }

    @Override
    public void onItemClick(Object item, View v, int p) {
        // Asks for confirmation before deleting. The clicked item and this activity go to
        // ConfirmActionListener, which receives the positive answer; nothing is removed here.
        final AppUtils appUtils = AppUtils.INSTANCE;
        final String string = getString(R.string.delete);
        final String string2 = getString(R.string.msg_are_you_sure_want_to_delete);
        final String string3 = getString(R.string.ok);
        final String string4 = getString(R.string.cancel);
        appUtils.showDialog(
                this,
                string,
                string2,
                string3,
                string4,
                new ConfirmActionListener(item, this),
                null,
                false);
    }

    @Override
    public void showReports(List<ReportEntity> list) {
        // Each call builds a fresh adapter and replaces the previous one, so the list shows only
        // the latest room's reports.
        hideProgress();
        adapter = new ReportAdapter(this, list);
        ((SwipeListView) findCachedViewById(ViewIds.report_details_recycler_view)).setAdapter(
                adapter);
    }

    @Override
    public void showRooms(List<RoomEntity> list) {
        hideProgress();
        // rooms is assigned before the spinner is set up, so it is already in place for the
        // listener when a selection is reported.
        rooms = list;
        final AppUtils appUtils = AppUtils.INSTANCE;
        final Spinner spinner = (Spinner) findCachedViewById(ViewIds.report_list_spn_room);
        appUtils.setupRoomSpinner(
                this,
                spinner,
                list,
                -1,
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                        // Position DEFAULT_POSITION (0) keeps the id "all" and never reads rooms.
                        // Any other position indexes rooms directly; for example, selecting
                        // position 2 sends rooms.get(2).getId().
                        int test = DEFAULT_POSITION;
                        String s = "all";
                        if (((Spinner) findCachedViewById(ViewIds.report_list_spn_room)).getSelectedItemPosition() !=
                                test) {
                            List<RoomEntity> lis = rooms;
                            final RoomEntity get = lis.get(
                                    ((Spinner) findCachedViewById(ViewIds.report_list_spn_room)).getSelectedItemPosition());
                            s = get.getId();
                        }
                        // Progress is shown on the attached view for each new selection and hidden
                        // again in showReports.
                        final ReportPresenter viewModel = getViewModel();
                        ReportView reportView = viewModel.view;
                        if (reportView != null) {
                            reportView.showProgress();
                        }
                        final ReportListCallback callback = new ReportListCallback(viewModel);
                        final ApiClient client = new ApiClient();
                        final ApiService service = client.apiService;
                        // The ids and token are read again on every selection, so current stored
                        // values are used, with the same empty-string fallback as in onInitialize.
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
                        String token = "";
                        SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
                        if (tokenPrefs != null) {
                            String storedToken = tokenPrefs.getString("pref_user_tkn", "");
                            if (storedToken != null) {
                                token = storedToken;
                            }
                        }
                        service.getDailyInformationByRoom(
                                centreId,
                                s,
                                userId,
                                token).enqueue(new ApiCallback(callback));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
    }

    @Override
    public void showDeleteResult(boolean bl) {
    }
}
