/*
 * Handles one of two button actions on an AttendancesFragment, chosen by kind. Kind 0 moves the
 * fragment's selected date forward by one day and triggers its reload through onDateChanged. Any
 * other kind opens the fragment's sign dialog with false.
 */
package app.attendance2;

import android.view.View;

import java.util.Calendar;

import au.com.dortelio.ui.report.attendances.AttendancesFragment;
import kotlin.jvm.internal.Intrinsics;

public final class NextDayClickListener implements View.OnClickListener {

    public final int kind;
    public final AttendancesFragment fragment;

    public NextDayClickListener(AttendancesFragment attendancesFragment, int i) {
        super();
        this.kind = i;
        this.fragment = attendancesFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                final AttendancesFragment attendancesFragment = fragment;

                int i = AttendancesFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(attendancesFragment, "this$0");
                // Calendar.add rolls over month and year, so the last day of a month moves to the
                // first day of the next.
                attendancesFragment.selectedDate.add(Calendar.DAY_OF_MONTH, 1);
                attendancesFragment.onDateChanged();
                break;
            default:
                final AttendancesFragment signFragment = (AttendancesFragment) fragment;

                Intrinsics.checkNotNullParameter(signFragment, "this$0");
                signFragment.showSignDialog(false);
                break;
        }
    }
}
