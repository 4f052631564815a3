/*
 * Downloads the URL held by the timeline PDF screen into a new file in the public Downloads
 * folder, copying it in fixed-size chunks, and returns whether the whole copy finished.
 */
package pdf;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.timelinepdf.TimelinePdfViewActivity;

/**
 * Saves the PDF the timeline screen shows (its webUrl) into the Downloads folder; true when it was
 * saved. The screen's CallbackDispatcher tells the user the outcome.
 */
public final class PdfSource implements Callable<Boolean> {
    private final TimelinePdfViewActivity activity;

    public PdfSource(TimelinePdfViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean call() {
        String url = activity.webUrl;
        // An empty URL fails before any folder or file is touched.
        if (url.isEmpty()) {
            return false;
        }
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Creates the Downloads folder when it is missing; a null folder or a failed creation
        // gives false.
        if (directory == null || (!directory.exists() && !directory.mkdirs())) {
            return false;
        }
        // The current time in milliseconds keeps each name distinct, giving names of the form <app
        // name>_<millis>.pdf.
        File file = new File(directory,
                activity.getString(R.string.app_name) + "_" + System.currentTimeMillis() + ".pdf");
        try {
            URLConnection connection = new URL(url).openConnection();
            // Allows 30 seconds to connect but only 5 seconds between reads.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(5000);
            try (InputStream input = connection.getInputStream();
                 OutputStream output = new FileOutputStream(file)) {
                byte[] buffer = new byte[5120];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
            }
            return true;
        } catch (Exception e) {
            // Any failure, including a timeout, deletes the partly written file so no broken PDF
            // is left behind.
            file.delete();
            return false;
        }
    }
}
