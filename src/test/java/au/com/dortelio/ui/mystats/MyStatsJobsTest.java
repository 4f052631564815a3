/*
 * Checks that the my-stats screen, opened from the intent the task list's option gives, shows
 * counts the backend works out from stored posts and sleep checks. Records are inserted for the
 * signed-in user and for one other user id, so totals and own counts differ. For example, of 3
 * posts, 2 are the user's, and of 2 sleep checks, 1 is the user's.
 */
package au.com.dortelio.ui.mystats;

import static au.com.dortelio.ui.Screens.open;
import static au.com.dortelio.ui.Screens.record;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.TaskList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** My stats: opened from the task list's options, the educator's own counts, as the backend works them out. */
@RunWith(RobolectricTestRunner.class)
public class MyStatsJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void theTaskListOpensTheUsersOwnCounts() throws Exception {
        // signIn returns the user, whose id is written into the seeded records.
        UserEntity staff = rule.signIn("staff@example.com", "staff123");
        rule.backend.store().insert("posts", record("{\"title\":\"Painting\",\"userid\":\"" + staff.getId() + "\"}"));
        rule.backend.store().insert("posts", record("{\"title\":\"Music\",\"userid\":\"" + staff.getId() + "\"}"));
        // This post belongs to another user id, so it counts toward the total only.
        rule.backend.store().insert("posts", record("{\"title\":\"Garden\",\"userid\":\"5f0000000000000000000301\"}"));
        rule.backend.store().insert("sleepchecks", record("{\"child\":\"Ava Brown\",\"staffid\":\"" + staff.getId() + "\"}"));
        rule.backend.store().insert("sleepchecks", record("{\"child\":\"Leo Brown\",\"staffid\":\"5f0000000000000000000301\"}"));

        Intent intent = TaskList.option(rule, R.string.administrator_portal);
        Activity activity = open(MyStatsActivity.class, intent);
        // The counts arrive asynchronously and the view may not exist yet, so both are checked
        // before the text is compared.
        StandInBackend.idleUntil(() -> activity.findViewById(R.id.my_stats_tv_total_post) != null
                && "3".contentEquals(((TextView) activity.findViewById(R.id.my_stats_tv_total_post)).getText()));

        assertEquals("2", ((TextView) activity.findViewById(R.id.my_stats_tv_post)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.my_stats_tv_total_post)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.my_stats_tv_sleep)).getText().toString());
        // Both of the user's own posts are expected in the last-30-days count.
        assertEquals("2", ((TextView) activity.findViewById(R.id.my_stats_tv_post_last_30_days)).getText().toString());
    }
}
