package au.com.dortelio.ui.mystats;

import static au.com.dortelio.ui.Screens.open;
import static au.com.dortelio.ui.Screens.record;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** My stats: the educator's own counts, as the backend works them out. */
@RunWith(RobolectricTestRunner.class)
public class MyStatsJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void showsTheUsersOwnPostCount() throws Exception {
        UserEntity staff = rule.signIn("staff@example.com", "staff123");
        rule.backend.store().insert("posts", record("{\"title\":\"Painting\",\"userid\":\"" + staff.getId() + "\"}"));
        rule.backend.store().insert("posts", record("{\"title\":\"Music\",\"userid\":\"" + staff.getId() + "\"}"));
        rule.backend.store().insert("posts", record("{\"title\":\"Garden\",\"userid\":\"5f0000000000000000000301\"}"));

        Activity activity = open(MyStatsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyStatsActivity.class));
        StandInBackend.idleUntil(() -> activity.findViewById(R.id.my_stats_tv_total_post) != null
                && "3".contentEquals(((TextView) activity.findViewById(R.id.my_stats_tv_total_post)).getText()));

        assertEquals("2", ((TextView) activity.findViewById(R.id.my_stats_tv_post)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.my_stats_tv_total_post)).getText().toString());
    }
}
