/*
 * Click handler for NorroTiaActivity whose behaviour is fixed by the int given at construction: 0
 * submits a casual-day booking, and any other value moves the week pager back one page. The
 * booking path reads the chosen child, room, points checkbox and selected day from the activity.
 * It then shows progress on the presenter's view, posts the booking JSON through a new ApiClient,
 * and hands the response to BookingResultCallback, which hides progress again.
 */
package app.norrotia;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import au.com.dortelio.entity.DayAvailabilityEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.ui.norrotia.NorroTiaActivity;
import au.com.dortelio.ui.view.DayAvailabilityView;

import com.google.gson.JsonObject;

import app.childcare.api.UserPrefs;

import java.util.List;

import app.mvp.BaseView;

import network.ApiClient;

import app.resources.ViewIds;

public final class BookingSubmitClickListener implements View.OnClickListener {
    public final int switching_field;
    public final NorroTiaActivity activity;

    public BookingSubmitClickListener(NorroTiaActivity norroTiaActivity, int i) {
        this.switching_field = i;
        this.activity = norroTiaActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.switching_field;
        if (i == 0) {
            // Book the selected day for the selected child
            NorroTiaActivity norroTiaActivity = this.activity;
            // Nothing is sent until a day has been selected; with no dayView the click is ignored.
            if (norroTiaActivity.dayView != null) {
                List<UserEntity> children = norroTiaActivity.users;
                // The child is picked by index, so this spinner's positions must line up with the
                // activity's users list.
                UserEntity child = children.get(((Spinner) norroTiaActivity.findCachedViewById(ViewIds.report_list_spn_room))
                        .getSelectedItemPosition());
                ArrayAdapter adapter = norroTiaActivity.roomAdapter;
                RoomEntity room;
                // With no room adapter, or a room whose id is null, RoomId is sent as an empty
                // string.
                if (adapter == null) {
                    room = null;
                } else {
                    room = (RoomEntity) adapter.getItem(((Spinner) norroTiaActivity.findCachedViewById(ViewIds.report_list_spn_filter))
                            .getSelectedItemPosition());
                }
                String roomId;
                if (room == null || (roomId = room.getRoomId()) == null) {
                    roomId = "";
                }
                NorroTiaPresenter presenter = norroTiaActivity.getPresenter();
                boolean needPoint = ((CheckBox) norroTiaActivity.findCachedViewById(ViewIds.casual_booking_cb_point)).isChecked();
                String childId = child.getChildId();
                String childName = child.getName();
                DayAvailabilityView dayView = norroTiaActivity.dayView;
                DayAvailabilityEntity dayAvailability = dayView.getDayAvailability();
                String attendanceDate = dayAvailability.getAttendanceDate();
                BaseView baseView = presenter.view;
                if (baseView != null) {
                    baseView.showProgress();
                }
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("UserId", UserPrefs.getUserId());
                jsonObject.addProperty("Token", UserPrefs.getUserToken());
                jsonObject.addProperty("CentreId", UserPrefs.getCentreId());
                jsonObject.addProperty("ParentName", UserPrefs.fullName());
                jsonObject.addProperty("RoomId", roomId);
                jsonObject.addProperty("ChildId", childId);
                jsonObject.addProperty("ChildName", childName);
                jsonObject.addProperty("AttendanceDate", attendanceDate);
                // Points is included only when the checkbox is ticked; unticked sends no Points
                // key at all rather than "no".
                if (needPoint) {
                    jsonObject.addProperty("Points", "yes");
                }
                JsonObject jsonObject2 = new JsonObject();
                // The fields are nested under "booking", giving {"booking": {"UserId": ...,
                // "AttendanceDate": ...}}.
                jsonObject2.add("booking", jsonObject);
                new ApiClient().service.addCasualDay(jsonObject2).enqueue(new BookingResultCallback(presenter));
            }
        } else {
            // Move the week pager one page back
            NorroTiaActivity norroTiaActivity = this.activity;
            // On the first page this asks for index -1, which ViewPager clamps to 0, so the pager
            // stays put.
            int casual_booking_week_pager = ViewIds.casual_booking_week_pager;
            ((ViewPager) norroTiaActivity.findCachedViewById(casual_booking_week_pager))
                    .setCurrentItem(((ViewPager) norroTiaActivity.findCachedViewById(casual_booking_week_pager)).getCurrentItem() - 1);
        }
    }
}
