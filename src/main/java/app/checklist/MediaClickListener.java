/*
 * Handles two clicks on the single checklist screen, chosen by mode. Mode 0 opens
 * EditMediaActivity with the current mediaList preselected and video allowed. Any other mode opens
 * the cannot-complete note dialog.
 */
package app.checklist;

import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.ui.editmedia.EditMediaActivity;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.List;

public final class MediaClickListener implements View.OnClickListener {
    public final int mode;

    public final ChecklistFragment fragment;

    public MediaClickListener(final ChecklistFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                final ChecklistFragment checklistFragment = this.fragment;
                Intrinsics.checkNotNullParameter(checklistFragment, "this$0");
                final ComponentActivity activity = checklistFragment.getBaseActivity();
                final List<MediaEntity> mediaList = checklistFragment.mediaList;
                final Class<EditMediaActivity> clazz = EditMediaActivity.class;

                final Intent intent = new Intent(activity, clazz); // 初始化 Intent 对象
                intent.putExtra("intent_camera_show_video", true);
                // mediaList is null until a first pick has returned.
                intent.putExtra("intent_camera_media_selected", (Serializable)mediaList);
                // Started on the activity with request code 108.
                // ChecklistFragment.onActivityResult looks for that code and stores the returned
                // media.
                activity.startActivityForResult(intent, 108);
                return;
            }
            default: {
                final ChecklistFragment checklistFragment = this.fragment;
                Intrinsics.checkNotNullParameter(checklistFragment, "this$0");
                checklistFragment.showNoteDialog();
            }
        }
    }
}
