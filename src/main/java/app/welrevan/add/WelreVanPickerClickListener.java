package app.welrevan.add;

import android.content.Intent;
import android.view.View;
import androidx.core.content.ContextCompat;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.staffmeetings.add.AddWelreVanActivity;
import au.com.dortelio.ui.tagstaff.TagStaffActivity;
import au.com.dortelio.ui.view.CustomEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.childcare.api.AppUtils;
import app.resources.ViewIds;

/**
 * One class serves three controls: index 0 opens the meeting date picker, 1 opens the time picker,
 * and any other index opens the staff tagging screen.
 */
public final class WelreVanPickerClickListener
        implements View.OnClickListener {
    public final int index;
    public final AddWelreVanActivity activity;

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {

                AddWelreVanActivity activity = this.activity;
                int i = AddWelreVanActivity.DEFAULT_VALUE;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                AppUtils.showDatePicker(AppUtils.INSTANCE,
                        activity, (CustomEditText) activity.findCachedViewById(
                                ViewIds.staff_meeting_add_tv_date),
                        new Date(), null, false,
                        false, true, null, null, 272);

                break;
            }
            case 1: {

                AddWelreVanActivity activity = this.activity;
                int i = AddWelreVanActivity.DEFAULT_VALUE;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");

                h8.c_2 picker = new h8.c_2(activity);
                picker.d = true;
                picker.n = false;
                picker.i = false;
                picker.m = false;
                picker.l = false;
                picker.j = true;
                picker.k = true;
                picker.e = 1;
                picker.o = true;
                picker.c = ContextCompat.getColor(activity, R.color.white);
                picker.b = ContextCompat.getColor(activity, R.color.colorPrimary);
                picker.q = activity.getString(R.string.meeting_time);
                // The callback writes the picked time back into the same time field that is read
                // below.
                picker.p = new TimePickedCallback(activity);

                try {

                    // Locale.US keeps "HH:mm" parsing the same under every device locale, for
                    // example "09:05" becomes 9:05 am.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "HH:mm", Locale.US);
                    // Empty or malformed text throws ParseException, which is ignored, so the
                    // picker keeps its own starting time.
                    Date date = dateFormat.parse(String.valueOf(
                            ((CustomEditText) activity.findCachedViewById(
                                    ViewIds.staff_meeting_add_tv_time)).getText()));
                    picker.h = date;

                } catch (ParseException ignored) { }

                // Shown only after every setting, including the preselected time, has been
                // applied.
                picker.a();
                break;
            }
            default: {

                AddWelreVanActivity activity = this.activity;
                int i = AddWelreVanActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");

                Intent intent = new Intent(activity, TagStaffActivity.class);

                ArrayList<UserEntity> staffs = activity.staffs;
                // A null staff list throws here and the tagging screen is not opened.
                if (staffs == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mStaffs");
                    throw null;
                }

                intent.putExtra("intent_tag_people", staffs);
                // The tagging result returns to this activity under request code 112.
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
