/*
 * One test opens PriviTixActivity with an earlier choice: a list holding one user whose only set
 * field is the id. After the children load, it checks that the adapter's checked people hold
 * exactly that one child. The child's first name must come from the loaded record, not from the
 * entity that was passed in.
 */
package au.com.dortelio.ui.privitix;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import au.com.dortelio.entity.UserEntity;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** Tagging people: the centre's children are listed, the caller's earlier choice checked. */
@RunWith(RobolectricTestRunner.class)
public class TagPeopleJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void childrenAreListedWithTheEarlierChoiceChecked() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // Only the id is set, so the first name "Ava" asserted below can only come from the list
        // the screen loads and matches by id.
        UserEntity ava = new UserEntity();
        ava.setId("5f0000000000000000000201");
        ArrayList<UserEntity> chosen = new ArrayList<>();
        chosen.add(ava);
        // As the bottle receipt screen opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PriviTixActivity.class)
                .putExtra("intent_tag_people", chosen);
        PriviTixActivity activity = Robolectric.buildActivity(PriviTixActivity.class, intent).setup().get();

        // The checked list fills in after loading. The wait stops at the first checked person, and
        // the next line then requires exactly one.
        StandInBackend.idleUntil(() -> !activity.mAdapter.getCheckedPeople().isEmpty());
        assertEquals(1, activity.mAdapter.getCheckedPeople().size());
        assertEquals("Ava", activity.mAdapter.getCheckedPeople().get(0).getFirstName());
    }
}
