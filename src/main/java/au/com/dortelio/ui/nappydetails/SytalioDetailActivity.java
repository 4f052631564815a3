/*
 * onInitialize attaches the activity to its SytalioReportPresenter, shows progress and requests
 * the centre's rooms, using the centre id, user id and token read from PrefsStore. Room lists are
 * shown through showRooms, which fills the room spinner. Each selection in the spinner requests
 * that room's children through ReportFetchCallback, and reports are shown in the swipe list by
 * showReports. Item clicks only open a delete confirmation handed to ConfirmActionListener, and
 * openReportListing leaves for the report screen.
 */
package au.com.dortelio.ui.nappydetails;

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

import api.ApiService;

import app.childcare.api.AppUtils;
import utils.CallbackWrapper;
import app.childcare.api.PrefsStore;

import app.dialogs.ConfirmActionListener;

import app.mvp.BaseView;

import app.report.sytalio.SytalioReportAdapter;
import app.report.sytalio.SytalioReportPresenter;
import app.report.sytalio.SytalioReportView;
import app.report.sytalio.ReportFetchCallback;
import app.report.sytalio.RoomListCallback;

import app.resources.ViewIds;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import listener.ItemClickListener;

import network.ApiClient;

/**
 * Lists sytalio reports. Choosing a room in the spinner loads that room's children. The activity
 * also handles item clicks and delete confirmation.
 */
public final class SytalioDetailActivity extends BaseViewModelActivity<SytalioReportView, SytalioReportPresenter> implements SytalioReportView, ItemClickListener {
    public static final int INITIAL_TAB = 0;
    /**
     * Replaced by a new adapter on every showReports call.
     */
    public SytalioReportAdapter adapter;
    /**
     * Set by showRooms. The spinner listener indexes this list with the selected spinner position.
     */
    public List<RoomEntity> rooms;
    public Map<Integer, View> views = new LinkedHashMap<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_report_details;
    }

    @Override
    public void onInitialize(Bundle bundle) {
        super.onInitialize(bundle);
        attachView(this);
        showProgress();
        SytalioReportPresenter viewModel = getViewModel();
        RoomListCallback roomListCallback = new RoomListCallback(viewModel);
        ApiService apiService = new ApiClient().apiService;
        // The centre id, user id and token all come from PrefsStore.sharedPreferences. A missing
        // store or a null value gives an empty string, so with no store at all getRooms is still
        // called with three empty strings.
        String token = "";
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
        if (tokenPrefs != null) {
            String storedToken = tokenPrefs.getString("pref_user_tkn", "");
            if (storedToken != null) {
                token = storedToken;
            }
        }
        // The answer goes through CallbackWrapper, which receives this activity and the
        // RoomListCallback built around the view model.
        apiService.getRooms(centreId, userId, token).enqueue(new CallbackWrapper(this, roomListCallback));
        // The filter spinner is only shown on tablet layouts.
        if (LayoutInflater.from(this).inflate(R.layout.layout_tablet, null).findViewById(R.id.layout_tablet) == null) {
            ((Spinner) findCachedViewById(ViewIds.report_list_spn_filter)).setVisibility(View.GONE);
        }
        ((LinearLayout) findCachedViewById(ViewIds.report_list_ll_filter)).setVisibility(View.VISIBLE);
        // The swipe mode and the layout manager are set on the same view; the second lookup
        // returns the cached entry.
        SwipeListView swipeListView = (SwipeListView) findCachedViewById(ViewIds.report_details_recycler_view);
        swipeListView.setSwipeMode(1);
        RecyclerView recyclerView2 = (SwipeListView) findCachedViewById(ViewIds.report_details_recycler_view);
        LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false);
        if (recyclerView2 != null) {
            recyclerView2.setHasFixedSize(false);
            recyclerView2.setLayoutManager(linearLayoutManagerWrapper);
        }
    }

    @Override
    public void openReportListing() {
        // Opens the report listing on the sytalio changes page. finish() then removes this screen,
        // so back does not return here.
        Intent intent = new Intent(this, ReportActivity.class);
        // The page is chosen by its label, so the extra carries the sytalio_changes resource text
        // rather than an id.
        intent.putExtra("intent_report_page", getString(R.string.sytalio_changes));
        startActivity(intent);
        finish();
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.title_sytalio_details);
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_sytalio);
    }

    @Override
    public Class<SytalioReportPresenter> getViewModelClass() {
        return SytalioReportPresenter.class;
    }

    @Override
    public void showReports(List<ReportEntity> list) {
        // The adapter is built with this activity as its first argument, the object that
        // implements ItemClickListener.
        this.adapter = new SytalioReportAdapter(this, list);
        ((SwipeListView) findCachedViewById(ViewIds.report_details_recycler_view)).setAdapter(this.adapter);
        hideProgress();
    }

    @Override
    public void showRooms(List<RoomEntity> list) {
        // Ends the progress that onInitialize showed before the room request.
        hideProgress();
        this.rooms = list;
        AppUtils instance = AppUtils.INSTANCE;
        Spinner spinner = (Spinner) findCachedViewById(ViewIds.report_list_spn_room);
        // Android reports a selection once the spinner is laid out, so this listener also runs for
        // the initial entry.
        instance.setupRoomSpinner(this, spinner, list, -1, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SytalioDetailActivity activity = SytalioDetailActivity.this;
                int initialTab = SytalioDetailActivity.INITIAL_TAB;
                // The selected position indexes rooms directly, so spinner entries must line up
                // with the list. Position 2 reads rooms.get(2), while position 0 sends "-" as both
                // room id and room name.
                int selectedItemPosition = ((Spinner) activity.findCachedViewById(ViewIds.report_list_spn_room))
                        .getSelectedItemPosition();
                // Position 0 stands for no particular room.
                String roomId = "-";
                String roomName;
                if (selectedItemPosition != 0) {
                    roomId = activity.rooms.get(selectedItemPosition).getId();
                    roomName = activity.rooms.get(selectedItemPosition).getRoomName();
                } else {
                    roomName = "-";
                }
                SytalioReportPresenter viewModel = activity.getViewModel();
                // Progress is shown through whatever view the presenter holds, and skipped if none
                // is attached.
                BaseView attachedView = viewModel.view;
                if (attachedView != null) {
                    attachedView.showProgress();
                }
                ApiService apiService = new ApiClient().apiService;
                String token = "";
                // The same fallback to empty strings as in onInitialize applies to each of the
                // three values.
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
                if (tokenPrefs != null) {
                    String storedToken = tokenPrefs.getString("pref_user_tkn", "");
                    if (storedToken != null) {
                        token = storedToken;
                    }
                }
                // The room name travels with the request, so ReportFetchCallback has it when the
                // children arrive.
                apiService.getRoomChildren(centreId, userId, token, roomId).enqueue(new ReportFetchCallback(viewModel, roomName));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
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
    public void onDeleted(boolean deleted) {
    }

    @Override
    public void onItemClick(Object item, View view, int position) {
        AppUtils instance = AppUtils.INSTANCE;
        SytalioDetailActivity sytalioDetailActivity = this;
        String string = getString(R.string.delete);
        String string2 = getString(R.string.msg_are_you_sure_want_to_delete);
        String string3 = getString(R.string.ok);
        String string4 = getString(R.string.cancel);
        // Nothing is deleted here; the dialog only asks. ConfirmActionListener receives this
        // activity and the clicked item for the case where the user confirms.
        instance.showDialog(sytalioDetailActivity, string, string2, string3, string4, new ConfirmActionListener(this, item), null, false);
    }
}
