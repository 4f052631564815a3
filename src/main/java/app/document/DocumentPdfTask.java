package app.document;

import android.widget.Toast;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.documents.details.DocumentDetailActivity;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.InputStream;
import java.net.URL;

/**
 * Opens the document's PDF URL and feeds the stream into the PDF view; progress is hidden when
 * the PDF has loaded (DialogDismissListener). This is network I/O, so it must not run on the main
 * thread.
 */
public final class DocumentPdfTask implements Runnable {
    public final DocumentDetailActivity activity;

    public DocumentPdfTask(DocumentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            InputStream stream = new URL(activity.getDocumentUrl()).openStream();
            PDFView.Configurator configurator = ((PDFView) activity.findViewById(R.id.document_detail_view_pdf)).fromStream(stream);
            configurator.onLoad(new DialogDismissListener(activity));
            configurator.load();
        } catch (final java.io.IOException e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DialogDismissListener(activity).loadComplete(0);
                    Toast.makeText(activity, e.toString(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
