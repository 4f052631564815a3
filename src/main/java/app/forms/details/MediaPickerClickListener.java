/*
 * Opens the camera screen to pick media for one file picker on the form details screen. Before
 * launching, it records the count label and the picker layout on the activity. It also passes
 * along the media already held in the layout's tag, so the camera screen starts with that
 * selection.
 */
package app.forms.details;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import au.com.dortelio.ui.camera.CameraActivity;
import au.com.dortelio.ui.forms.details.FormDetailsActivity;
import au.com.dortelio.ui.view.CustomTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class MediaPickerClickListener implements View.OnClickListener {

    public final FormDetailsActivity activity;
    public final CustomTextView tvNum;
    public final ConstraintLayout filePickerLayout;
    public final boolean notFromInjury;

    public MediaPickerClickListener(
            final FormDetailsActivity activity,
            final CustomTextView tvNum,
            final ConstraintLayout filePickerLayout,
            final boolean b
    ) {
        this.activity = activity;
        this.tvNum = tvNum;
        this.filePickerLayout = filePickerLayout;
        this.notFromInjury = b;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onClick(final View v) {
        final FormDetailsActivity act = activity;
        final CustomTextView tvNum = this.tvNum;
        final ViewGroup filePickerRl = filePickerLayout;
        final boolean notFromInjury = this.notFromInjury;
        // Stored on the activity before launching, so a later click on another picker overwrites
        // them.
        act.mediaCountView = tvNum;
        act.mediaView = filePickerRl;
        List tag = (List) filePickerRl.getTag();
        // A layout with no tag yet starts from an empty selection.
        List list = tag == null ? new ArrayList<>() : tag;
        boolean fromInjury = !notFromInjury;
        Intent intent = new Intent(act, CameraActivity.class);
        intent.putExtra("intent_camera_show_video", true);
        intent.putExtra("intent_camera_show_pdf", false);
        intent.putExtra("intent_camera_show_mp3", false);
        intent.putExtra("intent_camera_return_result", true);
        // The flag is inverted: a listener built with b set to true sends false here.
        intent.putExtra("intent_is_from_injury", fromInjury);
        intent.putExtra("intent_camera_media_selected", (Serializable) list);
        // The camera screen hands the selected media back to the activity
        act.startActivityForResult(intent, 108);
    }
}
