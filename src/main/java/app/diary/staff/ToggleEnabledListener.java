/*
 * Ties a checkable button to a dialog's confirm button, enabling the confirm button only while
 * checked. The kind chosen at construction picks which button: 0 for the diary-complete dialog's
 * submit button, and any other value for the attendance dialog's OK button.
 */
package app.diary.staff;

import android.view.View;
import android.widget.CompoundButton;

import app.resources.ViewIds;

import au.com.dortelio.ui.view.CustomClickTextView;

public final class ToggleEnabledListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final View dialogRoot;

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 0:
                // The button is looked up again on each change, so dialogRoot must still contain
                // it whenever the checked state toggles.
                View view = this.dialogRoot;
                int mode = CalendarSyncFragment.MODE;
                ((CustomClickTextView) view.findViewById(ViewIds.dialog_diary_complete_btn_submit)).setEnabled(isChecked);
                return;
            default:
                ((CustomClickTextView) this.dialogRoot.findViewById(ViewIds.dialog_attendance_btn_ok)).setEnabled(isChecked);
                return;
        }
    }

    public ToggleEnabledListener(View dialogRoot, int kind) {
        this.kind = kind;
        this.dialogRoot = dialogRoot;
    }
}
