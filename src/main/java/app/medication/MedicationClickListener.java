/*
 * Routes clicks on the medication form to one of four actions chosen by kind: a date picker for
 * the contacted-date field, a date-time picker, the media editor, or a date picker on the clicked
 * field. Each instance holds its form activity and calls back into it.
 */
package app.medication;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.childcare.api.AppUtils;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.editmedia.EditMediaActivity;
import au.com.dortelio.ui.medicationform.MedicationFormActivity;
import au.com.dortelio.ui.view.CustomEditText;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public final class MedicationClickListener implements View.OnClickListener {
    // Selects which click action this listener performs.
    public final int kind;
    public final MedicationFormActivity activity;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    MedicationFormActivity activity = this.activity;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                    // Seeds the picker with today's date and writes the chosen value as yyyy-MM-dd
                    // into the contacted field. The boolean flags go to AppUtils as they stand.
                    AppUtils.INSTANCE.showDatePicker(activity,
                            (CustomEditText) activity.findCachedViewById(R.id.medication_edt_date_time_contacted),
                            new Date(), null, true, true, false, null, "yyyy-MM-dd");
                    return;
                }
            case 1:
                {
                    MedicationFormActivity activity = this.activity;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "it");
                    // The clicked view is handed on so the activity's picker works from the view
                    // that was tapped.
                    activity.showDateTimePicker(view);
                    return;
                }
            case 2:
                {
                    MedicationFormActivity activity = this.activity;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                    List<MediaEntity> list = activity.getMedias();
                    // The current media list goes to the editor with video enabled, and the result
                    // returns to the activity under request code 108.
                    Intent intent = new Intent(activity, EditMediaActivity.class);
                    intent.putExtra("intent_camera_show_video", true);
                    // The cast throws ClassCastException if getMedias returns a list type that is
                    // not Serializable.
                    intent.putExtra("intent_camera_media_selected", (Serializable) list);
                    activity.startActivityForResult(intent, 108);
                    return;
                }
            // Any kind other than 0, 1 and 2 lands here. The clicked view must be an EditText or
            // the cast throws, and no initial date is given.
            default:
                {
                    MedicationFormActivity activity = this.activity;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                    AppUtils.INSTANCE.showDatePicker(activity, (EditText) view, null, null, false,
                            true, false, null, "yyyy-MM-dd");
                    return;
                }
        }
    }

    /**
     * The activity must be non-null, since each branch checks it and throws NullPointerException
     * on null.
     */
    public MedicationClickListener(MedicationFormActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

}
