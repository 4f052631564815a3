package au.com.dortelio.ui.documents;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import au.com.dortelio.ui.documents.list.DocumentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** Documents: the staff document list shows what the backend holds. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void staffDocumentsListShowsTheCentresStaffDocuments() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // As SelectTaskFragment opens it: type 2, the staff documents.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentActivity.class)
                .putExtra("intent_document_staff", 2);
        DocumentActivity activity = Robolectric.buildActivity(DocumentActivity.class, intent).setup().get();

        StandInBackend.idleUntil(() -> activity.getDocuments() != null);

        assertEquals(1, activity.getDocuments().size());
        assertEquals("Staff Handbook", activity.getDocuments().get(0).getTitle());
    }

}
