/*
 * Drives the child collage screen under Robolectric against a backend rule: each test stores
 * posts, signs in as a parent, opens the screen and waits for the collage items to load before
 * checking them. The three tests cover the tile count across posts, which posts qualify by their
 * children ids, and how a .mov video address is shown.
 */
package au.com.dortelio.ui.childrencollage;

import static au.com.dortelio.ui.Screens.record;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import au.com.dortelio.ui.Screens;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.postdetails.PostsJobsTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** Child collage: the collage media the backend holds is shown, one tile per media file. */
@RunWith(RobolectricTestRunner.class)
public class ChildCollageJobsTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own rule, and the
     * screen is only opened after posts are stored and a parent has signed in.
     */
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void collageShowsEachMediaFileOfThePosts() throws Exception {
        // Two files here plus one in the next post give the 2 + 1 = 3 tiles waited for below.
        PostsJobsTest.upload(rule, "Beach day", new String[] {"a.jpg", "b.jpg"}, "5f0000000000000000000201");
        PostsJobsTest.upload(rule, "Sand castle", new String[] {"c.jpg"}, "5f0000000000000000000204");
        rule.signIn("parent@example.com", "parent123");
        // As the home feed's "child collage" filter opens it.
        ChildCollageActivity activity = Screens.open(ChildCollageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChildCollageActivity.class));

        // Waits on the item list rather than the adapter, then checks that the adapter's count
        // agrees with it.
        StandInBackend.idleUntil(() -> activity.getCollageItems().size() == 3);

        assertEquals(3, activity.adapter.getItemCount());
    }

    @Test
    public void collageShowsTheMediaOfTheParentsOwnChildrenOnly() throws Exception {
        PostsJobsTest.upload(rule, "Beach day", new String[] {"a.jpg", "b.jpg"}, "5f0000000000000000000201");
        // Of the three files uploaded only two are expected, so this one-file post under a
        // different child id must be left out.
        PostsJobsTest.upload(rule, "Mia's painting", new String[] {"c.jpg"}, "5f0000000000000000000203");
        rule.signIn("parent@example.com", "parent123");
        MainActivity home = Screens.home();
        PostsJobsTest.pickFilter(home, "Child collage");
        // Opens the intent that the filter choice started, which checks that the filter leads to
        // this screen.
        ChildCollageActivity activity = Screens.open(ChildCollageActivity.class, shadowOf(home).getNextStartedActivity());

        StandInBackend.idleUntil(() -> !activity.getCollageItems().isEmpty());

        assertEquals(2, activity.getCollageItems().size());
    }

    @Test
    public void collageVideoRecordedAsMovIsShownFromItsMp4() throws Exception {
        rule.backend.store().insert("posts", record("{\"post\":\"Dance\",\"mediatype\":\"video\",\"video\":true,"
                + "\"childrenids\":[\"5f0000000000000000000201\"],\"mediaurl\":\"https://example.com/dance.mov\"}"));
        rule.signIn("parent@example.com", "parent123");
        ChildCollageActivity activity = Screens.open(ChildCollageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChildCollageActivity.class));

        StandInBackend.idleUntil(() -> !activity.getCollageItems().isEmpty());

        // Only the extension changes: dance.mov is expected back as dance.mp4, with the rest of
        // the address kept.
        assertEquals("https://example.com/dance.mp4", activity.getCollageItems().get(0).getMediaUrl());
    }
}
