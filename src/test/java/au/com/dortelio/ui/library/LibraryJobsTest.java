package au.com.dortelio.ui.library;

import static org.junit.Assert.assertEquals;

import au.com.dortelio.ui.library.listing.LibraryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Library: the book list shows the centre's books. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void libraryListShowsTheBooks() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();

        StandInBackend.idleUntil(() -> activity.getItems() != null);

        assertEquals(1, activity.getItems().size());
        assertEquals("Where the Wild Things Are", activity.getItems().get(0).getTitle());
    }
}
