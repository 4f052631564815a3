package r7;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.childcare.api.AppUtils;

import au.com.dortelio.ui.editmedia.EditMediaActivity;
import au.com.dortelio.ui.staffcommunications.diaryadd.AddStaffDiaryActivity;

/**
 * kind 0: picks the end date and time into the tapped field; kind 1: opens the media editor with
 * the media chosen so far (its result comes back under "intent_injury_media").
 */
public final class StaffDiaryActionClickListener implements View.OnClickListener {
    public final AddStaffDiaryActivity activity;
    public final int kind;

    public StaffDiaryActionClickListener(AddStaffDiaryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            AppUtils.INSTANCE.showDatePicker(activity, (EditText) view, null, null, false, true, true, null, "yyyy-MM-dd");
        } else {
            Intent intent = new Intent(activity, EditMediaActivity.class);
            intent.putExtra("intent_camera_show_video", false);
            intent.putExtra("intent_camera_media_selected", activity.medias);
            activity.startActivityForResult(intent, 108);
        }
    }
}
