package au.com.dortelio.ui.contact;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.helpfulwebsite.HelpfulWebsiteActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** News and info: contact details and useful websites show what the backend holds. */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void contactShowsTheCentresDetails() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        TextView centre = activity.findViewById(R.id.contact_tv_centre);
        TextView mail = activity.findViewById(R.id.contact_tv_mail);

        StandInBackend.idleUntil(() -> centre.getText().length() > 0);

        assertEquals("Sample Early Learning Centre", centre.getText().toString());
        assertEquals("office@example.com", mail.getText().toString());
    }

    @Test
    public void helpfulWebsitesListsTheCentresWebsites() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        HelpfulWebsiteActivity activity = Robolectric.buildActivity(HelpfulWebsiteActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.website_recycler_view);

        StandInBackend.idleUntil(() -> list.getAdapter() != null);

        assertEquals(1, list.getAdapter().getItemCount());
    }
}
