/*
 * Handles a popup menu choice on a roster row by reconfiguring the adapter's shared DateTimePicker
 * and showing it. The title asks to check staff in when the row has no check-in time, and to check
 * them out otherwise. Start and end dates are both set to the current time. A new
 * CheckTimeCallback, holding the row's entity, the adapter and the row view, receives the chosen
 * time. Because every row uses one picker, each click replaces the listener left by the previous
 * one.
 */
package app.timesheet;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.smartplayel.R;

import picker.DateTimePicker;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class CheckInOutMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final RosterTimeSheetAdapter adapter;
    public final RosterEntity timeSheet;
    public final View itemView;

    public CheckInOutMenuListener(RosterTimeSheetAdapter adapter, RosterEntity timeSheet, View itemView) {
        this.adapter = adapter;
        this.timeSheet = timeSheet;
        this.itemView = itemView;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        RosterTimeSheetAdapter adapter = this.adapter;
        RosterEntity timeSheet = this.timeSheet;
        View itemView = this.itemView;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(timeSheet, "$timeSheet");
        Intrinsics.checkNotNullParameter(itemView, "$view");
        DateTimePicker listConfig = adapter.listConfig;
        Context context = adapter.getContext();
        String checkInTime = timeSheet.getCheckInTime();
        listConfig.titleText = context.getString((checkInTime == null || checkInTime.length() == 0) ? R.string.check_staff_in : R.string.check_staff_out);
        listConfig.startDate = new Date();
        adapter.listConfig.endDate = new Date();
        DateTimePicker dateTimePicker = adapter.listConfig;
        dateTimePicker.dateSelectListener = new CheckTimeCallback(timeSheet, adapter, itemView);
        dateTimePicker.show();
        // Returning false tells PopupMenu that the click was not consumed here.
        return false;
    }
}
