/*
 * Receives the time chosen in the shared picker and writes it to the roster entity through the
 * adapter's timeFormat. It then tags the entity with a check-in or check-out status. Finally it
 * hands the entity to the adapter's click listener, if one is set, passing the row's select icon
 * and position 0; the listener decides what happens next.
 */
package app.timesheet;

import android.view.View;
import android.widget.ImageView;

import app.resources.ViewIds;

import au.com.dortelio.entity.RosterEntity;

import picker.DateTimePicker;

import kotlin.jvm.internal.Intrinsics;

import listener.ItemClickListener;

import java.util.Date;

public final class CheckTimeCallback implements DateTimePicker.DateSelectListener {
    public final RosterEntity entity;
    public final RosterTimeSheetAdapter adapter;
    public final View view;

    public CheckTimeCallback(RosterEntity rosterEntity, RosterTimeSheetAdapter rosterTimeSheetAdapter, View view) {
        this.entity = rosterEntity;
        this.adapter = rosterTimeSheetAdapter;
        this.view = view;
    }

    @Override
    public void onDateSelected(Date date) {
        Intrinsics.checkNotNullParameter(date, "date");
        // timeFormat is HH:mm in Locale.US, so a choice of 9:05 am is stored as "09:05".
        this.entity.setCheckInOutTime(this.adapter.timeFormat.format(date));
        // A null or empty check-in time marks this as a check-in; any other value marks it as a
        // check-out.
        this.entity.setCheckInOutStatus((this.entity.getCheckInTime() == null || this.entity.getCheckInTime().length() == 0) ? "centre checkin" : "centre checkout");
        ItemClickListener itemClickListener = this.adapter.clickListener;
        if (itemClickListener != null) {
            RosterEntity entity = this.entity;
            ImageView imageView = (ImageView) this.view.findViewById(ViewIds.item_time_sheet_imv_select_child);
            Intrinsics.checkNotNullExpressionValue(imageView, "view.item_time_sheet_imv_select_child");
            itemClickListener.onItemClick(entity, imageView, 0);
        }
    }
}
