/*
 * Dialog button handler that carries out one of three confirmed actions, chosen by the constructor
 * used: saving a room as the default parent timeline filter, sending a push notification message,
 * or signing a child in or out of attendance. Each constructor stores its two arguments in the
 * untyped first and second fields plus a type code, and onClick casts them back according to that
 * code, so the pair must match the constructor that set the type. The clicked button index is
 * ignored.
 */
package app.adapter;

import android.content.DialogInterface;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.ui.pushnoti.PushNotificationActivity;
import au.com.dortelio.ui.report.attendances.AttendancesFragment;
import au.com.dortelio.ui.view.CustomEditText;

import app.childcare.api.PrefsStore;
import app.childcare.api.UserPrefs;
import app.attendance2.AttendancePresenter;
import app.attendance2.AttendanceView;
import app.mvp.BaseView;
import network.ApiClient;
import app.resources.ViewIds;
import submit.SubmitCallback;
import submit.SubmitPresenter;
import submit.SubmitView;

import com.google.gson.JsonObject;

public final class HomeDialogClickListener implements DialogInterface.OnClickListener
{
    // Selects which of the three dialog actions this listener performs
    public final int type;
    /**
     * Holds the room, activity or fragment depending on type; second holds the paired fragment,
     * recipient string or report.
     */
    public final Object first;
    public final Object second;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        switch (this.type) {
            // Type 0 stores the room choice in preferences before telling the fragment, so the
            // filter persists as the default; the dialog is then dismissed if one was passed.
            case 0: {
                final RoomEntity room = (RoomEntity)this.first;
                final HomeFragment fragment = (HomeFragment)this.second;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(room, "$room");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                final PrefsStore instance = PrefsStore.INSTANCE;
                instance.putBoolean("pref_parent_timeline_default_filter", Boolean.TRUE);
                instance.putString("pref_parent_timeline_filter_room_id", room.getId());
                instance.putString("pref_parent_timeline_filter_room_name", room.getRoomName());
                fragment.onRoomClick(room);
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                return;
            }
            // Type 1 builds a body shaped as {"notification": {CentreId, Centre, UserId, Token,
            // Message, MessageFor}} from the stored user session and the message field's text, and
            // SubmitCallback handles the reply on the presenter.
            case 1: {
                final PushNotificationActivity activity = (PushNotificationActivity)this.first;
                final String msgFor = (String)this.second;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msgFor, "$msgFor");
                final SubmitPresenter presenter = activity.getViewModel();
                final String message = String.valueOf(((CustomEditText)activity.findCachedViewById(ViewIds.push_edt_msg)).getText());
                final BaseView view = (SubmitView)presenter.view;
                // Progress is shown only if the presenter still has a view attached; the request
                // is sent either way.
                if (view != null) {
                    view.showProgress();
                }
                final JsonObject notification = new JsonObject();
                notification.addProperty("CentreId", UserPrefs.getCentreId());
                notification.addProperty("Centre", UserPrefs.getCentreName());
                notification.addProperty("UserId", UserPrefs.getUserId());
                notification.addProperty("Token", UserPrefs.getUserToken());
                notification.addProperty("Message", message);
                notification.addProperty("MessageFor", msgFor);
                final JsonObject body = new JsonObject();
                body.add("notification", notification);
                new ApiClient().service.sendPushNotification(body).enqueue(new SubmitCallback(presenter));
                return;
            }
            // Any type other than 0 and 1 is the attendance action.
            default: {
                final AttendancesFragment fragment = (AttendancesFragment)this.first;
                final ReportEntity report = (ReportEntity)this.second;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(report, "$report");
                String id;
                // Spinner position 0 sends an empty RoomId; any other position indexes getRooms()
                // at the same position, so the rooms list must line up with the spinner entries,
                // for example position 2 sends the id of getRooms().get(2).
                if (fragment.getRoomSpinner().getSelectedItemPosition() != 0) {
                    id = ((RoomEntity)fragment.getRooms().get(fragment.getRoomSpinner().getSelectedItemPosition())).getId();
                }
                else {
                    id = "";
                }
                final AttendancePresenter presenter = fragment.getModel();
                // A child with status 1 is signed in and gets signed out
                final boolean signOut = report.getStatus() == 1;
                final String childId = report.getChildId();
                // A report without a child id fails here, before progress is shown or any request
                // is sent.
                kotlin.jvm.internal.Intrinsics.checkNotNull(childId);
                final BaseView view = (AttendanceView)presenter.view;
                if (view != null) {
                    view.showProgress();
                }
                // Example: a status 1 report produces {"checkout": {Token, StaffId, ChildId,
                // RoomId, SignOutParent: username}} posted with checkOut; any other status
                // produces a "checkin" body with SignInParent posted with checkIn.
                final JsonObject check = new JsonObject();
                check.addProperty("Token", UserPrefs.getUserToken());
                check.addProperty("StaffId", UserPrefs.getUserId());
                check.addProperty("ChildId", childId);
                check.addProperty("RoomId", id);
                check.addProperty(signOut ? "SignOutParent" : "SignInParent", UserPrefs.getUsername());
                final JsonObject body = new JsonObject();
                body.add(signOut ? "checkout" : "checkin", check);
                final ApiClient client = new ApiClient();
                retrofit2.Call<BaseEntity> call;
                AttendancePresenter.CheckInOutCallback callback;
                // Both branches reply through the presenter's CheckInOutCallback; only the
                // endpoint differs.
                if (signOut) {
                    call = client.service.checkOut(body);
                    callback = presenter.new CheckInOutCallback();
                }
                else {
                    call = client.service.checkIn(body);
                    callback = presenter.new CheckInOutCallback();
                }
                call.enqueue(callback);
                return;
            }
        }
    }

    /**
     * Sets type 0, the room-filter action.
     */
    public HomeDialogClickListener(final RoomEntity room, final HomeFragment fragment) {
        this.type = 0;
        this.first = room;
        this.second = fragment;
    }

    /**
     * Sets type 1, the push notification action.
     */
    public HomeDialogClickListener(final PushNotificationActivity activity, final String msgFor) {
        this.type = 1;
        this.first = activity;
        this.second = msgFor;
    }

    /**
     * Sets type 2, the attendance sign-in or sign-out action.
     */
    public HomeDialogClickListener(final AttendancesFragment fragment, final ReportEntity report) {
        this.type = 2;
        this.first = fragment;
        this.second = report;
    }
}
