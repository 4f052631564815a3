/*
 * A single click listener class serving two buttons of AddWelreVanActivity, selected by index.
 * Index 0 opens a date picker that fills the next-meeting field, starting from the current date.
 * Any other index opens EditMediaActivity with the current media list and video enabled, and
 * expects a result under request code 108.
 */
package app.welrevan.add;

import android.content.Intent;
import android.view.View;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.ui.editmedia.EditMediaActivity;
import au.com.dortelio.ui.staffmeetings.add.AddWelreVanActivity;
import au.com.dortelio.ui.view.CustomEditText;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import app.childcare.api.AppUtils;
import app.resources.ViewIds;

public final class WelreVanClickListener
        implements View.OnClickListener {
    /**
     * 0 picks the date branch; every other value falls through to the media branch.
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
                                ViewIds.staff_meeting_add_tv_next_meeting),
                        new Date(), null, false, false, true, null);

                break;
            }
            default: {
                AddWelreVanActivity activity = this.activity;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");

                List<MediaEntity> medias = activity.getMMedias();
                // A null list makes the Kotlin helper throw UninitializedPropertyAccessException
                // naming mMedias, so no activity is started.
                if (medias == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mMedias");
                    throw null;
                }

                Intent intent = new Intent(activity, EditMediaActivity.class);
                intent.putExtra("intent_camera_show_video", true);
                // The cast requires the runtime list to implement Serializable; otherwise
                // ClassCastException is thrown before the intent is sent.
                intent.putExtra("intent_camera_media_selected",
                        (Serializable) medias);
                activity.startActivityForResult(intent, 108);

                break;
            }
        }
    }

    public WelreVanClickListener(
            AddWelreVanActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }
}
