/*
 * A single listener class covers both time fields, and kind picks the action. Each click looks up
 * both fields afresh from the activity's cached views.
 */
package userlist;

import android.view.View;
import android.widget.EditText;

import app.childcare.api.AppNavigator;
import app.resources.ViewIds;
import au.com.dortelio.ui.handover.HandOverActivity;

/**
 * The handover screen's woke-up and nappy time fields: 0 and 1 clear the woke-up and nappy times,
 * 2 picks the nappy time and 3 the woke-up time.
 */
public final class TimeNappyClickListener implements View.OnClickListener {
    public final HandOverActivity activity;
    public final int kind;

    public TimeNappyClickListener(HandOverActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        EditText wokeTime = (EditText) activity.findCachedViewById(ViewIds.handover_edt_time_woke);
        EditText nappyTime = (EditText) activity.findCachedViewById(ViewIds.handover_edt_time_sytalio);
        // default catches 3 and every other kind not listed, all of which open the woke-up picker.
        switch (kind) {
            case 0:
                wokeTime.setText("");
                break;
            case 1:
                nappyTime.setText("");
                break;
            case 2:
                // Unlike the clear cases, where 0 is woke-up, kind 2 here picks the nappy time.
                AppNavigator.Companion.showTimePicker(activity, nappyTime);
                break;
            default:
                AppNavigator.Companion.showTimePicker(activity, wokeTime);
                break;
        }
    }
}
