package au.com.dortelio.ui.staffprofile;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Staff directory: the list shows the centre's staff. */
@RunWith(RobolectricTestRunner.class)
public class StaffDirectoryJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void staffDirectoryListsTheStaff() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        StaffProfileActivity activity = Robolectric.buildActivity(StaffProfileActivity.class).setup().get();

        StandInBackend.idleUntil(() -> activity.staffList != null);

        assertEquals(3, activity.staffList.size());
    }
}
