/*
 * Checks two PDF paths after a parent signs in. A document's PDF URL opened in ViewPdfUrlActivity
 * must produce exactly one DownloadManager request for that URL, and the destination file is named
 * from the stored centre name and the download id extra. A post's PDF, first uploaded to the
 * backend's storage path, must land in the public Downloads directory with the uploaded bytes once
 * the toolbar download button is tapped.
 */
package au.com.dortelio.ui.viewpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import app.childcare.api.PrefsStore;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.timelinepdf.TimelinePdfViewActivity;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import support.StandInBackend;

/**
 * PDFs: a document's PDF link is handed to the download manager, saved under the centre's name; a
 * post's PDF is saved into Downloads from the download button.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void pdfIsQueuedForDownloadUnderTheCentresName() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        // The rule sets storage.base.url to the running backend, so this link points at it.
        String url = System.getProperty("storage.base.url") + "/storage/documents/sun-policy.pdf";
        // As AppNavigator.openDocument opens a .pdf link.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPdfUrlActivity.class)
                .putExtra("payslip_view_pdf_url", url)
                .putExtra("payslip_download_id", 1234)
                .putExtra("payslip_view_pdf_title", "Sun Protection Policy");
        Robolectric.buildActivity(ViewPdfUrlActivity.class, intent).setup();
        ShadowDownloadManager downloads = shadowOf((DownloadManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));

        // Waits until the shadow has recorded a request before checking how many there are.
        StandInBackend.idleUntil(() -> downloads.getRequestCount() > 0);

        assertEquals(1, downloads.getRequestCount());
        // The shadow numbers each test's downloads from 0.
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(url, shadowOf(request).getUri().toString());
        String centre = PrefsStore.sharedPreferences.getString("pref_centre_name", "");
        // The file name joins the centre name kept in preferences with the download id extra: for
        // a centre named C and id 1234, it ends in "/C_1234.pdf". The message shows the actual
        // destination if the check fails.
        assertTrue(String.valueOf(shadowOf(request).getDestination()),
                shadowOf(request).getDestination().toString().endsWith("/" + centre + "_1234.pdf"));
    }

    @Test
    public void postPdfIsSavedIntoDownloads() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        byte[] pdf = "%PDF-1.4 term dates".getBytes();
        String url = System.getProperty("storage.base.url") + "/storage/posts/term-dates.pdf";
        // PUTs the bytes to the post's URL so the backend has them to serve when the screen
        // downloads; the response body is discarded.
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url))
                .PUT(HttpRequest.BodyPublishers.ofByteArray(pdf)).build(), HttpResponse.BodyHandlers.discarding());
        // The write into Downloads runs with WRITE_EXTERNAL_STORAGE already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As a post's PDF opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimelinePdfViewActivity.class)
                .putExtra("intent_web_url", url)
                .putExtra("intent_web_title", "Term dates");
        TimelinePdfViewActivity activity = Robolectric.buildActivity(TimelinePdfViewActivity.class, intent).setup().get();

        activity.findViewById(R.id.toolbar_btn_right).performClick();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Waiting for a file of the uploaded length, not just any file, keeps the test from
        // reading a file that is only partly written.
        StandInBackend.idleUntil(() -> downloads.listFiles() != null && downloads.listFiles().length > 0
                && downloads.listFiles()[0].length() == pdf.length);

        assertEquals(1, downloads.listFiles().length);
        // Comparing the content as text works here because the bytes are ASCII.
        assertEquals(new String(pdf), new String(Files.readAllBytes(downloads.listFiles()[0].toPath())));
    }
}
