package r7;

import android.view.View;
import android.widget.EditText;

import app.childcare.api.AppUtils;

import au.com.dortelio.ui.staffcommunications.diaryadd.AddStaffDiaryActivity;

/**
 * kind 0: picks the start date and time into the tapped field; kind 1: drops the chosen media.
 */
public final class StaffDiaryClickListener implements View.OnClickListener {
    public final AddStaffDiaryActivity activity;
    public final int kind;

    public StaffDiaryClickListener(AddStaffDiaryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            // The same "yyyy-MM-dd HH:mm" shape as the field's hint.
            AppUtils.INSTANCE.showDatePicker(activity, (EditText) view, null, null, false, true, true, null, "yyyy-MM-dd");
        } else {
            activity.medias.clear();
            activity.updateMediaPreview();
        }
    }
}
