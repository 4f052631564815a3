/*
 * Handles two toolbar controls of RosterActivity, chosen by type. One moves the activity's
 * calendar forward a week and refetches the roster; the other opens the staff diary form preset to
 * annual leave.
 */
package app.roster;

import android.content.Intent;
import android.view.View;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.roster.RosterActivity;
import au.com.dortelio.ui.staffcommunications.diaryadd.AddStaffDiaryActivity;

import java.util.Calendar;

public final class RosterToolbarClickListener implements View.OnClickListener {
    public final int type;
    public final RosterActivity activity;

    public RosterToolbarClickListener(RosterActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    // type 0 steps forward one week, any other type opens the annual leave form
    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                activity.mCal.add(Calendar.WEEK_OF_YEAR, 1);
                activity.fetchRoster();
                return;
            default:
                Intent intent = new Intent(activity, AddStaffDiaryActivity.class);
                // The localized annual-leave label is passed as the event type the form starts
                // with.
                intent.putExtra("staff_diary_event_type", activity.getString(R.string.annual_leave));
                // Request code 1001 identifies this form's result when it comes back to the
                // activity.
                activity.startActivityForResult(intent, 1001);
                return;
        }
    }
}
