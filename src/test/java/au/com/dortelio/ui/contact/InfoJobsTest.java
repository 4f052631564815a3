/*
 * Checks the centre information screens under Robolectric, each built after a sign-in, against
 * records the backend rule holds or a test inserts first. Contact details are awaited as text, the
 * website, newsletter and video lists are counted by rows, and taps on a row are followed to the
 * intent they start, whose extras carry the address to open. One test also reads the stored
 * newsletter back to see the reader recorded on it.
 */
package au.com.dortelio.ui.contact;

import static au.com.dortelio.ui.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.Screens;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.helpfulwebsite.HelpfulWebsiteActivity;
import au.com.dortelio.ui.newsletter.NewsletterActivity;
import au.com.dortelio.ui.schoolingonline.SchoolingOnlineActivity;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** News and info: contact details, websites, newsletters and videos show what the backend holds. */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void contactShowsTheCentresDetails() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        // setup() takes the activity through its create, start and resume steps, so its load
        // begins before the views are looked up.
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        TextView centre = activity.findViewById(R.id.contact_tv_centre);
        TextView mail = activity.findViewById(R.id.contact_tv_mail);

        // The details arrive later, so the test waits for any centre text before comparing both
        // fields.
        StandInBackend.idleUntil(() -> centre.getText().length() > 0);

        assertEquals("Sample Early Learning Centre", centre.getText().toString());
        assertEquals("office@example.com", mail.getText().toString());
    }

    @Test
    public void helpfulWebsitesListsTheCentresWebsitesAndATapOpensOne() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        HelpfulWebsiteActivity activity = Robolectric.buildActivity(HelpfulWebsiteActivity.class).setup().get();

        // The row count is checked straight after setup, without the wait the contact test uses.
        assertEquals(1, rows(activity, R.id.website_recycler_view));
        RecyclerView list = activity.findViewById(R.id.website_recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_website_ll).performClick();
        // The tap is expected to start another activity, with the site address in the
        // intent_web_url extra.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.startingblocks.gov.au/", opened.getStringExtra("intent_web_url"));
    }

    @Test
    public void newslettersListTheCentresNewsletters() throws Exception {
        // Stored in the dailydiary collection with a centre id, title and file address, before
        // sign-in and before the screen is built.
        JsonObject newsletter = new JsonObject();
        newsletter.addProperty("centreid", "5f0000000000000000000001");
        newsletter.addProperty("title", "December newsletter");
        newsletter.addProperty("mediaurl", "http://127.0.0.1:8080/storage/newsletters/december.pdf");
        rule.backend.store().insert("dailydiary", newsletter);
        rule.signIn("parent@example.com", "parent123");
        NewsletterActivity activity = Robolectric.buildActivity(NewsletterActivity.class).setup().get();

        assertEquals(1, rows(activity, R.id.newsletter_recycler_view));
    }

    @Test
    public void newsletterOpenedFromSettingsIsKeptAsRead() throws Exception {
        // This record has a document address instead of mediaurl and no centre id, and is still
        // expected to be listed and tappable.
        rule.backend.store().insert("dailydiary", Screens.record("{\"title\":\"December newsletter\",\"document\":\"http://127.0.0.1:8080/storage/newsletters/december.pdf\"}"));
        // Signed in as staff, not as the parent used by the other tests.
        rule.signIn("staff@example.com", "staff123");
        // The settings tab's Newsletters row, then the newsletter's row.
        MainActivity main = Screens.home(R.id.main_bottom_btn_setting);
        main.findViewById(R.id.setting_btn_newsletter).performClick();
        NewsletterActivity activity = Screens.open(NewsletterActivity.class, shadowOf(main).getNextStartedActivity());
        // The returned count is not checked here; the call is made before the row at position 0 is
        // looked up.
        rows(activity, R.id.newsletter_recycler_view);
        RecyclerView list = activity.findViewById(R.id.newsletter_recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_menu_ll).performClick();
        // Marking as read is written back to the stored record, so the test waits until the record
        // gains a readby field.
        StandInBackend.idleUntil(() -> rule.stored("dailydiary").get(0).has("readby"));

        // readby is expected as a JSON array holding exactly one id.
        assertEquals("[\"5f0000000000000000000302\"]", String.valueOf(rule.stored("dailydiary").get(0).get("readby")));
    }

    @Test
    public void schoolingOnlineListsTheVideoFeedAndATapPlaysOne() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        SchoolingOnlineActivity activity = Robolectric.buildActivity(SchoolingOnlineActivity.class).setup().get();

        assertEquals(2, rows(activity, R.id.schooling_online_recycler_view));
        RecyclerView list = activity.findViewById(R.id.schooling_online_recycler_view);
        // Tapping the first row passes its video address in the intent_preview_media extra of the
        // started activity.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.youtube.com/watch?v=example0001", opened.getStringExtra("intent_preview_media"));
    }
}
