/*
 * Builds the attendance dialogs and sends each action to one of them. onActionSelected chooses by
 * the action's string resource id. Room actions fetch rooms once through the API and keep them in
 * rooms before showing the PIN dialog. Centre and staff PIN actions open the PIN dialog directly,
 * and every other id opens a signature dialog. Each dialog gives its OK button a listener that
 * calls repository, which sends the request and reports to the given AttendanceCallback.
 */
package attendance;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import app.attendance.DismissDialogClickListener;
import app.diary.staff.ToggleEnabledListener;
import app.checkin.room.RoomAdapter;
import app.childcare.api.PrefsStore;
import app.childcare.api.RoomCallback;
import app.network.ApiClient;

import api.ApiService;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomCheckbox;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;
import au.com.dortelio.ui.view.SignatureView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class AttendanceDialogHelper
{
    /**
     * Shows the non-cancelable PIN dialog, titled with the string for actionType. Only the two
     * room check-in actions also show a room list backed by a RoomAdapter over rList; the other
     * actions reach here with rList as null. When OK is pressed, PinOkClickListener reads the PIN,
     * and for room actions the adapter's selected room.
     */
    public final void showPinDialog(BaseActivity activity,
            int actionType,
            List<RoomEntity> rList,
            AttendanceCallback callback){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_attendance_pin, null);
        ((CustomTextView) view.findViewById(R.id.dialog_child_note_lb_title)).setText(activity.getString(
                actionType));

        builder.setCancelable(false);
        builder.setView(view);
        // Created for every action type because PinOkClickListener always takes it; only the room
        // branch below attaches it to the recycler view.
        final RoomAdapter adapter = new RoomAdapter(null, rList);

        switch (actionType) {
            case R.string.room_check_in:
            case R.string.staff_room_check_in: {
                ((CustomTextView) view.findViewById(R.id.dialog_child_note_lb_title))
                        .setText(activity.getString(actionType));
                ((RecyclerView) view.findViewById(R.id.dialog_attendance_recycler_view))
                        .setVisibility(View.VISIBLE);

                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dialog_attendance_recycler_view);

                Context ctx = activity;

                LinearLayoutManagerWrapper lm = new LinearLayoutManagerWrapper(ctx,
                        RecyclerView.VERTICAL, false);

                if (recyclerView != null) {
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(lm);
                }
                ((RecyclerView) view.findViewById(R.id.dialog_attendance_recycler_view))
                        .setAdapter(adapter);
                break;
            }
            default:
                break;
        }

        final AlertDialog dialog = builder.create();

        // Throws at once if the dialog has no window, before the soft input mode is set on it.
        Objects.requireNonNull(dialog.getWindow());

        // Resizing for the on-screen keyboard keeps the PIN field and buttons visible while
        // typing.
        dialog.getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ((CustomClickTextView) view.findViewById(R.id.dialog_attendance_btn_ok))
                .setOnClickListener(new PinOkClickListener(view, actionType,
                        adapter,
                        dialog,
                        this,
                        activity,
                        callback));

        ((CustomClickTextView) view.findViewById(R.id.dialog_attendance_btn_cancel))
                .setOnClickListener(new DismissDialogClickListener(dialog, 7));
        dialog.show();

    }

    /**
     * Entry point for an attendance action, keyed by a string resource id. Room check-ins reuse
     * the stored rooms when there are any. Otherwise they show progress, read the centre id, user
     * id and token from PrefsStore, and fetch rooms; each value falls back to "" when the
     * preferences or the value are missing. RoomListCallback then opens the PIN dialog once the
     * rooms arrive.
     */
    public final void onActionSelected(BaseActivity activity,
            int actionType,
            AttendanceCallback callback){
        switch (actionType) {
            // Any id not listed below, including the responsible-person types that
            // UserLoginCallback checks for, gets the signature dialog.
            default: {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        activity);
                View view = LayoutInflater.from(activity)
                        .inflate(R.layout.dialog_attendance_pin, null);
                ((CustomTextView) view.findViewById(R.id.dialog_child_note_lb_title)).setText(
                        activity.getString(actionType));

                //signature
                ((SignatureView) view.findViewById(R.id.centre_check_in_sv)).setHint(R.string.signature);
                ((CustomClickTextView) view.findViewById(R.id.dialog_attendance_btn_ok))
                        .setEnabled(false);
                // The responsible-person section is shown, but its separate sign-in button is
                // hidden.
                view.findViewById(R.id.dialog_attendance_view_rp)
                        .setVisibility(View.VISIBLE);
                ((CustomClickTextView) view.findViewById(R.id.centre_check_in_btn_rp_sign_in)).setVisibility(
                        View.GONE);
                ((CustomCheckbox) view.findViewById(R.id.centre_check_in_cb_agreement)).setOnCheckedChangeListener(
                        new ToggleEnabledListener(view, 1));

                builder.setCancelable(false);
                builder.setView(view);
                AlertDialog dialog = builder.create();
                ((CustomClickTextView) view.findViewById(R.id.dialog_attendance_btn_ok))
                        .setOnClickListener(new SignatureOkClickListener(
                                view,
                                activity,
                                dialog,
                                this,
                                actionType,
                                callback));

                ((CustomClickTextView) view.findViewById(R.id.dialog_attendance_btn_cancel)).setOnClickListener(
                        new DismissDialogClickListener(dialog, 8));
                dialog.show();
                return;
            }
            case R.string.room_check_in:
            case R.string.staff_room_check_in: {
                // An empty list starts the fetch. A failed fetch leaves rooms empty, so the next
                // room action tries again.
                if (rooms.size() == 0) {
                    activity.showProgress();
                    RoomCallback temp = new RoomListCallback(activity, this,
                            actionType, callback);

                    ApiService call = new ApiClient().apiService;
                    String centreId;
                    SharedPreferences prefs = PrefsStore.sharedPreferences;
                    if (prefs == null || (centreId = prefs.getString(
                            "pref_centre_id",
                            "")) == null) {
                        centreId = "";
                    }

                    String userId;
                    prefs = PrefsStore.sharedPreferences;
                    if (prefs == null || (userId = prefs.getString(
                            "pref_user_id", "")) == null) {
                        userId = "";
                    }

                    String token = "";
                    prefs = PrefsStore.sharedPreferences;
                    if(prefs != null) {
                        String savedToken = prefs.getString(
                                "pref_user_tkn",
                                "");
                        if(savedToken != null) {
                            token = savedToken;
                        }
                    }

                    // The Retrofit callback is the app.childcare.api RoomListCallback, built
                    // around temp, the RoomCallback from this package; the two classes share a
                    // name.
                    call.getRooms(centreId, userId, token).enqueue(new app.childcare.api.RoomListCallback(activity, temp));
                    return;
                }
                // Stored rooms are passed as they are, so one successful fetch serves every later
                // room check-in from this helper.
                showPinDialog(
                        activity,
                        actionType,
                        rooms, callback);
                return;
            }
            case R.string.centre_in_out:
            case R.string.staff_centre_in_out:
            case R.string.staff_sign_in:
                {
                    // Centre in/out and staff sign-in need no room, so no list is passed.
                    showPinDialog(activity, actionType, null, callback);
                    return;
                }
            case R.string.staff_enter_pin: {
                showPinDialog(activity, actionType, null, callback);
                return;
            }
        }
    }

    /**
     * Sends the check-in requests for both dialogs' OK listeners.
     */
    public final AttendanceRemote repository;
    /**
     * Filled by RoomListCallback.onRoomsLoaded; stays empty until the first successful fetch.
     */
    public ArrayList<RoomEntity> rooms;

    public AttendanceDialogHelper() {
        repository = new AttendanceRemote();
        rooms = new ArrayList<>();
    }
}
