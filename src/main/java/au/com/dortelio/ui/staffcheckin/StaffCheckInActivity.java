/*
 * Lists the staff member's rooms and asks for confirmation before checking in to the one that was
 * tapped. onInitialize binds the activity as the presenter's view, sets up the recycler view and
 * shows progress. It then enqueues a staff-rooms request built from the centre id, user id and
 * token in shared preferences, and the response goes to RoomListCallback wrapping a
 * RoomLoadCallback for the presenter and activity. showRooms installs an adapter for the room
 * list, and each row click opens a yes/no dialog whose ConfirmActionListener receives the chosen
 * room.
 */
package au.com.dortelio.ui.staffcheckin;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiService;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import app.checkin.room.RoomAdapter;
import app.checkin.room.RoomLoadCallback;
import app.checkin.room.RoomPickerView;
import app.checkin.room.RoomPresenter;

import client.ApiClient;

import app.decoration.DividerItemDecoration;

import app.dialogs.ConfirmActionListener;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import listener.ItemClickListener;

import app.resources.ViewIds;

import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;
import app.childcare.api.RoomListCallback;

public final class StaffCheckInActivity extends BaseViewModelActivity<RoomPickerView, RoomPresenter> implements RoomPickerView, ItemClickListener {

    /**
     * Views found by findCachedViewById, keyed by id. Only non-null results are stored, so an id
     * that is not in the layout is looked up again on every call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Assigned only in showRooms, so clearSelection must not run before a room list has been
     * shown.
     */
    public RoomAdapter adapter;
    public static final int DEFAULT_CODE;

    @Override
    public void clearSelection() {
        // Changes no data; it asks every bound row to rebind so that the rows redraw from the
        // adapter's current state.
        final RoomAdapter recyclerAdapter = adapter;
        // notifies the adapter's observers of a data change
        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public View findCachedViewById(int n) {
        final Map<Integer, View> viewCache = this.viewCache;
        View child;
        // A cache hit returns at once. On a miss the lookup goes through the AppCompat delegate,
        // and a result is cached only when the view exists.
        if ((child = viewCache.get(n)) == null) {
            final View viewById;
            if ((viewById = this.getDelegate().findViewById(n)) == null) {
                child = null;
            }
            else {
                viewCache.put(n, viewById);
                child = viewById;
            }
        }
        return child;
    }

    @Override
    public void onInitialize(final Bundle bundle) {
        super.onInitialize(bundle);
        this.attachView(this);
        // This can be null if the layout lacks the view, so the setup below is guarded.
        final RecyclerView recyclerView = (RecyclerView)this.findCachedViewById(ViewIds.staff_check_in_recycler_view);
        final LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            // adds the divider line between rooms
            recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.divider_line));
        }
        final RoomPresenter viewModel = this.getViewModel();
        final StaffCheckInActivity act = this;
        // After attachView above, this is normally this activity, so showProgress runs its own
        // implementation. The null check covers a presenter with no attached view.
        final RoomPickerView roomPickerView = (RoomPickerView)viewModel.view;
        if (roomPickerView != null) {
            roomPickerView.showProgress();
        }
        final RoomLoadCallback callBack = new RoomLoadCallback(viewModel, act);
        final ApiService apiService = new ApiClient().service;
        String string;
        // Each credential falls back to an empty string when the preferences are not initialised
        // or the key is absent, so the request is still sent, with empty values.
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
        // The call is asynchronous; onInitialize returns before any rooms arrive.
        apiService.getStaffRooms(string, string2, s).enqueue(new RoomListCallback(act, callBack));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_staff_check_in;
    }

    @Override
    public void showRooms(final List<RoomEntity> list) {
        // Each call builds a fresh adapter, and the field is updated before attaching it so that
        // clearSelection targets the adapter that is on screen.
        this.adapter = new RoomAdapter(this, list);
        final RoomAdapter adapter = this.adapter;
        ((RecyclerView)this.findCachedViewById(ViewIds.staff_check_in_recycler_view)).setAdapter(adapter);
    }

    @Override
    public void setupToolbar() {
        // The base toolbar setup runs first; the lines below then hide the right button, set the
        // back icon and set the title.
        super.setupToolbar();
        ((AppCompatImageButton)this.findCachedViewById(ViewIds.toolbar_btn_right)).setVisibility(View.INVISIBLE);
        ((AppCompatImageButton)this.findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((CustomTextView)this.findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.staff_room_check_in);
    }

    @Override
    public Class<RoomPresenter> getViewModelClass() {
        return RoomPresenter.class;
    }

    @Override
    public void onItemClick(final Object o, final View view, final int n) {
        // Assumes every clicked item is a RoomEntity; any other type throws ClassCastException.
        final RoomEntity roomEntity = (RoomEntity)o;
        final String string = this.getString(R.string.are_you_sure_to_check_in);
        // The room name fills the format placeholder in the confirmation text, for example a %s in
        // the resource becomes the name of the tapped room.
        final String format = String.format(string, new Object[] { roomEntity.getRoomName() });
        final AppUtils instance = AppUtils.INSTANCE;
        final StaffCheckInActivity context = this;
        final String string2 = this.getString(R.string.app_name);
        final String string3 = this.getString(R.string.yes);
        final String string4 = this.getString(R.string.no);
        // The arguments are, in order, the app name as title, the message, yes and no labels, then
        // a listener that carries the chosen room.
        instance.showDialog(context, string2, format, string3, string4, new ConfirmActionListener(this, roomEntity), null, true);
    }

    static {
        DEFAULT_CODE = 0;
    }

    public enum CheckInAction
    {
        SIGNIN
    }
}
