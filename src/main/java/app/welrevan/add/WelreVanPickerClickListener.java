/*
 * A single click listener class for three pickers on AddWelreVanActivity, chosen by index. Index 0
 * opens a date picker on the meeting-date field. Index 1 opens a 24-hour time picker seeded from
 * the time field's current text, which TimePickedCallback later fills. Any other value opens
 * TagStaffActivity with the current staff list and awaits a result under request code 112.
 */
package app.welrevan.add;

import android.content.Intent;
import android.view.View;
import androidx.core.content.ContextCompat;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.staffmeetings.add.AddWelreVanActivity;
import au.com.dortelio.ui.tagstaff.TagStaffActivity;
import au.com.dortelio.ui.view.CustomEditText;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.childcare.api.AppUtils;
import app.resources.ViewIds;

public final class WelreVanPickerClickListener
        implements View.OnClickListener {
    /**
     * 0 is the date picker, 1 the time picker, and every other value staff tagging.
     */
    public final int index;
    public final AddWelreVanActivity activity;

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {

                AddWelreVanActivity activity = this.activity;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                AppUtils.INSTANCE.showDatePicker(activity, (CustomEditText) activity.findCachedViewById(
                                ViewIds.staff_meeting_add_tv_date),
                        new Date(), null, false,
                        false, true, null);

                break;
            }
            case 1: {

                AddWelreVanActivity activity = this.activity;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");

                Calendar start = Calendar.getInstance();
                try {

                    // Locale.US keeps digit parsing fixed whatever the device locale. For the text
                    // "14:30" the parse gives 14:30 on 1 January 1970 in the default time zone,
                    // and the calendar then yields hour 14 and minute 30.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "HH:mm", Locale.US);
                    // Empty or malformed text throws ParseException, which is ignored, so the
                    // picker starts at the current time.
                    Date date = dateFormat.parse(String.valueOf(
                            ((CustomEditText) activity.findCachedViewById(
                                    ViewIds.staff_meeting_add_tv_time)).getText()));
                    // This replaces the calendar's date as well, which does not matter because
                    // only hour and minute are read below.
                    start.setTime(date);

                } catch (ParseException ignored) { }

                // The callback writes the picked time back into the same time field that is read
                // above.
                TimePickerDialog picker = TimePickerDialog.newInstance(new TimePickedCallback(activity),
                        start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), true);
                // The last newInstance argument turns on 24-hour mode; the dialog gets the primary
                // accent colour and the meeting time title before it is shown.
                picker.setAccentColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                picker.setTitle(activity.getString(R.string.meeting_time));
                picker.show(activity.getSupportFragmentManager(), "TimePickerDialog");
                break;
            }
            default: {

                AddWelreVanActivity activity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");

                Intent intent = new Intent(activity, TagStaffActivity.class);

                ArrayList<UserEntity> staffs = activity.getMStaffs();
                // A null staff list makes the Kotlin helper throw
                // UninitializedPropertyAccessException naming mStaffs, before anything is started.
                if (staffs == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mStaffs");
                    throw null;
                }

                // The ArrayList goes through the Serializable overload of putExtra.
                intent.putExtra("intent_tag_people", staffs);
                activity.startActivityForResult(intent, 112);
                break;
            }
        }
    }

    public WelreVanPickerClickListener(
            AddWelreVanActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }
}
