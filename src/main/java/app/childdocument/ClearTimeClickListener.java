/*
 * Handles the clear buttons of the upload screen, chosen by action: 0 empties the time field, and
 * any other value empties the activity's media list and refreshes its preview.
 */
package app.childdocument;

import android.text.Editable;
import android.view.View;

import au.com.dortelio.ui.childdocument.add.UploadChildDocumentActivity;
import au.com.dortelio.ui.view.CustomEditText;

import app.resources.ViewIds;

public final class ClearTimeClickListener implements View.OnClickListener {
    // 0 clears the time field, any other value clears the selected media
    public final int action;
    public final UploadChildDocumentActivity activity;

    public ClearTimeClickListener(UploadChildDocumentActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                Editable text = ((CustomEditText) activity.findCachedViewById(ViewIds.upload_child_document_tv_time))
                        .getText();
                // A field with no Editable has nothing to clear, so the click does nothing.
                if (text == null) return;
                text.clear();
                return;
            }
            default: {
                activity.medias.clear();
                // The preview is redrawn after clearing so it no longer shows the removed media.
                activity.updateMediaPreview();
                return;
            }
        }
    }
}
