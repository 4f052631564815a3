package au.com.dortelio.ui.childrencollage;

import static au.com.dortelio.ui.Screens.record;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import au.com.dortelio.ui.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** Child collage: the collage media the backend holds is shown, one tile per media file. */
@RunWith(RobolectricTestRunner.class)
public class ChildCollageJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void collageShowsEachMediaFileOfThePosts() throws Exception {
        rule.backend.store().insert("posts", record("{\"post\":\"Beach day\",\"mediatype\":\"image\","
                + "\"mediaurl\":\"https://example.com/a.jpg,https://example.com/b.jpg\"}"));
        rule.backend.store().insert("posts", record("{\"post\":\"Sand castle\",\"mediatype\":\"image\","
                + "\"mediaurl\":\"https://example.com/c.jpg\"}"));
        rule.signIn("parent@example.com", "parent123");
        // As the home feed's "child collage" filter opens it.
        ChildCollageActivity activity = Screens.open(ChildCollageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChildCollageActivity.class));

        StandInBackend.idleUntil(() -> activity.getCollageItems().size() == 3);

        assertEquals(3, activity.adapter.getItemCount());
    }

    @Test
    public void collageVideoRecordedAsMovIsShownFromItsMp4() throws Exception {
        rule.backend.store().insert("posts", record("{\"post\":\"Dance\",\"mediatype\":\"video\",\"video\":true,"
                + "\"mediaurl\":\"https://example.com/dance.mov\"}"));
        rule.signIn("parent@example.com", "parent123");
        ChildCollageActivity activity = Screens.open(ChildCollageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChildCollageActivity.class));

        StandInBackend.idleUntil(() -> !activity.getCollageItems().isEmpty());

        assertEquals("https://example.com/dance.mp4", activity.getCollageItems().get(0).getMediaUrl());
    }
}
