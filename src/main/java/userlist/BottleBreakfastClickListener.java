/*
 * One listener class drives four controls, and kind decides which action a click performs. Both
 * fields are looked up again on every click through the activity's view cache.
 */
package userlist;

import android.view.View;
import android.widget.EditText;

import app.childcare.api.AppNavigator;
import app.resources.ViewIds;
import au.com.dortelio.ui.handover.HandOverActivity;

/**
 * The handover screen's bottle and breakfast time fields: 0 and 1 clear the bottle and breakfast
 * times, 2 and 3 pick them.
 */
public final class BottleBreakfastClickListener implements View.OnClickListener {
    public final HandOverActivity activity;
    public final int kind;

    public BottleBreakfastClickListener(HandOverActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        EditText bottleTime = (EditText) activity.findCachedViewById(ViewIds.handover_edt_time_bottle);
        EditText breakfastTime = (EditText) activity.findCachedViewById(ViewIds.handover_edt_time_breakfast);
        // Any kind other than 0, 1 or 2 goes to default, so 3, and any unexpected value as well,
        // opens the breakfast picker.
        switch (kind) {
            case 0:
                bottleTime.setText("");
                break;
            case 1:
                breakfastTime.setText("");
                break;
            case 2:
                // The picker is given the field to fill; here that is the bottle field.
                AppNavigator.Companion.showTimePicker(activity, bottleTime);
                break;
            default:
                AppNavigator.Companion.showTimePicker(activity, breakfastTime);
                break;
        }
    }
}
