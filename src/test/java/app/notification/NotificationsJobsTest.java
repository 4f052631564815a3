/*
 * Seeds one unread notification into the backend store, signs in as a parent, opens MainActivity
 * on the bottom bar's clock tab and expects the notification's title on screen. The rows arrive
 * after the screen opens, so each poll measures and lays out the container at a fixed size, giving
 * newly added views positions before shows searches the view tree.
 */
package app.notification;

import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertTrue;

import android.view.View;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.Screens;
import au.com.dortelio.ui.main.MainActivity;
import backend.Store;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Notifications: the list under the bottom bar's clock tab (screens 2.5). */
@RunWith(RobolectricTestRunner.class)
public class NotificationsJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void notificationsTabListsTheNotifications() throws Exception {
        JsonObject notification = record("{\"action\":\"comment\",\"title\":\"Block tower\",\"username\":\"Sam Staff\","
                + "\"postid\":\"5f00000000000000000009a1\",\"read\":false}");
        // createddate is set to the current time through Store.date rather than written into the
        // JSON text.
        notification.add("createddate", Store.date(System.currentTimeMillis()));
        rule.backend.store().insert("notifications", notification);
        rule.signIn("parent@example.com", "parent123");
        MainActivity activity = Screens.home(R.id.main_bottom_btn_clock);
        View container = activity.findViewById(R.id.activity_container);
        StandInBackend.idleUntil(() -> {
            // A fixed 1080 by 4000 pixel size, measured and laid out again on every poll, so views
            // added since the previous poll get laid out.
            container.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            container.layout(0, 0, 1080, 4000);
            return shows(activity, "Block tower");
        });
        assertTrue(shows(activity, "Block tower"));
    }
}
