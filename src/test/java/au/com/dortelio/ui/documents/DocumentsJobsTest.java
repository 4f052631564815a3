package au.com.dortelio.ui.documents;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.documents.list.DocumentActivity;
import au.com.dortelio.ui.forms.list.FormListActivity;


import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** Documents and forms: the lists show what the backend holds. */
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

    @Test
    public void formListShowsTheCentresForms() throws Exception {
        JsonObject form = new JsonObject();
        form.addProperty("centreid", "5f0000000000000000000001");
        form.addProperty("formname", "Excursion consent");
        form.addProperty("formdescription", "Consent for the park walk");
        rule.backend.store().insert("forms", form);
        rule.signIn("staff@example.com", "staff123");
        FormListActivity activity = Robolectric.buildActivity(FormListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.form_builder_rv);

        StandInBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        assertEquals(1, list.getAdapter().getItemCount());
    }
}
