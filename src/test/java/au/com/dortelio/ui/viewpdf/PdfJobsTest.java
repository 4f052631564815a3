package au.com.dortelio.ui.viewpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import app.childcare.api.PrefsStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import support.StandInBackend;

/** PDF links: a document's PDF is handed to the download manager, saved under the centre's name. */
@RunWith(RobolectricTestRunner.class)
public class PdfJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void pdfIsQueuedForDownloadUnderTheCentresName() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        String url = System.getProperty("storage.base.url") + "/storage/documents/sun-policy.pdf";
        // As AppNavigator.openDocument opens a .pdf link.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPdfUrlActivity.class)
                .putExtra("payslip_view_pdf_url", url)
                .putExtra("payslip_download_id", 1234)
                .putExtra("payslip_view_pdf_title", "Sun Protection Policy");
        Robolectric.buildActivity(ViewPdfUrlActivity.class, intent).setup();
        ShadowDownloadManager downloads = shadowOf((DownloadManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));

        StandInBackend.idleUntil(() -> downloads.getRequestCount() > 0);

        assertEquals(1, downloads.getRequestCount());
        // The shadow numbers each test's downloads from 0.
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(url, shadowOf(request).getUri().toString());
        String centre = PrefsStore.sharedPreferences.getString("pref_centre_name", "");
        assertTrue(String.valueOf(shadowOf(request).getDestination()),
                shadowOf(request).getDestination().toString().endsWith("/" + centre + "_1234.pdf"));
    }
}
