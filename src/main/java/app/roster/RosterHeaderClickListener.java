/*
 * Handles two header controls of RosterActivity, chosen by the type passed in. One moves the
 * activity's shared calendar back a week and refetches; the other opens or closes the filter
 * popup, anchored to the filter label.
 */
package app.roster;

import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

import au.com.dortelio.ui.roster.RosterActivity;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.Calendar;

import app.resources.ViewIds;

public final class RosterHeaderClickListener implements View.OnClickListener {
    public final int type;
    public final RosterActivity activity;

    public RosterHeaderClickListener(RosterActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    // type 0 steps back one week, any other type toggles the filter popup
    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                // Shifts mCal in place, so the week stays moved for later navigation in either
                // direction.
                activity.mCal.add(Calendar.WEEK_OF_YEAR, -1);
                activity.fetchRoster();
                return;
            default:
                ListPopupWindow filterPopup = activity.filterPopup;
                // Nothing happens when the activity has no filter popup.
                if (filterPopup != null) {
                    if (filterPopup.isShowing()) {
                        ListPopupWindow popup = activity.filterPopup;
                        if (popup != null) {
                            popup.dismiss();
                        }
                    } else {
                        ListPopupWindow popup = activity.filterPopup;
                        if (popup != null) {
                            // The anchor is set to the filter label just before each show.
                            popup.setAnchorView((CustomTextView) activity.findCachedViewById(ViewIds.roster_tv_filter));
                        }
                        ListPopupWindow shownPopup = activity.filterPopup;
                        if (shownPopup != null) {
                            shownPopup.show();
                        }
                    }
                }
                return;
        }
    }
}
