/*
 * Hides the progress indicator of one of three activities when a PDF finishes loading. Whichever
 * constructor is used sets type to 0, 1 or 2, and loadComplete casts the stored activity back
 * according to that value. Both fields are final and set together, so type and activity always
 * match.
 */
package app.document;

import au.com.dortelio.ui.documents.details.DocumentDetailActivity;
import au.com.dortelio.ui.qip.QIPActivity;
import au.com.dortelio.ui.timelinepdf.TimelinePdfViewActivity;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

public final class DialogDismissListener implements OnLoadCompleteListener {
    public final int type;
    public final Object activity;

    public DialogDismissListener(DocumentDetailActivity activity) {
        type = 0;
        this.activity = activity;
    }

    public DialogDismissListener(QIPActivity activity) {
        type = 1;
        this.activity = activity;
    }

    public DialogDismissListener(TimelinePdfViewActivity activity) {
        type = 2;
        this.activity = activity;
    }

    @Override
    public final void loadComplete(final int action) {
        switch (type) {
            case 0: {
                DocumentDetailActivity documentActivity = (DocumentDetailActivity) activity;
                documentActivity.hideProgress();
                return;
            }
            case 1: {
                QIPActivity qipActivity = (QIPActivity) activity;
                qipActivity.hideProgress();
                return;
            }
            // Only type 2 reaches this branch, because no constructor sets any other value. No
            // branch uses the loadComplete argument.
            default: {
                TimelinePdfViewActivity pdfActivity = (TimelinePdfViewActivity) activity;
                pdfActivity.hideProgress();
                return;
            }
        }
    }
}
