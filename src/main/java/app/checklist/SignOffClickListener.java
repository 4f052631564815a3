/*
 * Handles two clicks on the single checklist screen, chosen by mode. Mode 0 uploads the media and
 * submits the report as a sign-off. Any other mode opens the cannot-complete note dialog.
 */
package app.checklist;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SignOffClickListener implements View.OnClickListener {
    public final int mode;

    public final ChecklistFragment fragment;

    public SignOffClickListener(final ChecklistFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                final ChecklistFragment checklistFragment = this.fragment;
                Intrinsics.checkNotNullParameter(checklistFragment, "this$0");
                // No note is passed, so this submit has no CannotComplete field.
                checklistFragment.uploadAndSubmit(true, null);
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
