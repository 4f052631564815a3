/*
 * Drives the media editor through one full round trip. A camera result with two photos is fed back
 * first. Then the collage picker is opened from the intent the editor started, and its second card
 * is chosen. The picker's result is handed back to the editor before the editor's confirm button
 * is pressed. Results move between screens only through the shadows, so this order of steps is
 * what lets the editor's final result hold both the photos and the layout.
 */
package au.com.dortelio.ui.editmedia;

import static au.com.dortelio.ui.Screens.photos;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.Screens;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Editing picked media: the camera's photos are kept, a collage layout chosen on the layout screen
 * is applied, and both go back to the screen that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class EditMediaJobsTest {
    @Test
    public void photosAndTheChosenCollageLayoutGoBackToTheCaller() throws Exception {
        // As the board card screen's media button opens it, with nothing picked yet: the camera opens.
        EditMediaActivity activity = Screens.open(EditMediaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditMediaActivity.class)
                        .putExtra("intent_camera_show_video", true)
                        .putExtra("intent_camera_media_selected", new ArrayList<MediaEntity>()));
        // getNextStartedActivity pops the camera intent the editor started when it opened.
        // Replying RESULT_OK with two photos puts them into the editor as the camera's answer.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("intent_injury_media", photos(activity, "swing.jpg", "slide.jpg")));

        activity.findViewById(R.id.edit_media_lb_collages).performClick();
        Intent layouts = shadowOf(activity).getNextStartedActivity();
        EditMediaCollagesActivity picker = Screens.open(EditMediaCollagesActivity.class, layouts);
        ViewGroup cards = picker.findViewById(R.id.edit_media_collages_rev);
        // The list is forced through measure and layout at 1080 by 4000 so its card views exist.
        // Without this, getChildAt would find no card to click.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 4000);
        // Child 1 is the second card, and the assertion at the end expects it to give the grid2a
        // layout.
        cards.getChildAt(1).findViewById(R.id.item_edit_media_collage_card).performClick();
        picker.findViewById(R.id.toolbar_btn_right).performClick();
        // Robolectric does not route the picker's result back on its own. Its result code and
        // intent are delivered to the editor against the same intent that started the picker.
        shadowOf(activity).receiveResult(layouts, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        activity.findViewById(R.id.toolbar_btn_right).performClick();

        Intent result = shadowOf(activity).getResultIntent();
        // Both camera photos must reach the caller. The cast assumes the extra is a serialized
        // ArrayList.
        assertEquals(2, ((ArrayList<?>) result.getSerializableExtra("intent_injury_media")).size());
        assertEquals("grid2a", result.getStringExtra("intent_injury_grid_type"));
    }
}
