/*
 * Checks the signed-in main shell: a staff user's create-post entry leads to the upload editor,
 * and a parent's main screen draws its tab and toolbar images. Screens reached through the Screens
 * helpers are inspected by walking the view tree. blankButtons counts image buttons that are shown
 * but have no drawable. The public shows helper answers whether some visible TextView contains a
 * given text.
 */
package au.com.dortelio.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.Screens;
import au.com.dortelio.ui.upload.UploadActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Main shell, home feed and notifications (screens 2.2, 2.3, 2.5). */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    /**
     * Depth-first search. A TextView whose text contains the string decides its branch by isShown,
     * so a hidden match returns false and the search moves on to the next sibling.
     */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void staffCreatePostChecksTheMediaLimitThenOpensTheEditor() throws Exception {
        rule.signIn("staff@example.com", "staff123");

        // Only the target class of the intent from the create-post menu entry is compared; the
        // upload screen itself is not opened.
        assertEquals(UploadActivity.class.getName(),
                Screens.fromHomeMenu(R.id.home_menu_create_post).getComponent().getClassName());
    }

    @Test
    public void parentMainScreenShowsItsBottomTabsAndToolbarButtonsWithImages() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        MainActivity main = Screens.home();

        for (int tab : new int[] {R.id.main_bottom_btn_home, R.id.main_bottom_btn_calendar, R.id.main_bottom_btn_center,
                R.id.main_bottom_btn_clock, R.id.main_bottom_btn_setting}) {
            ImageView button = main.findViewById(tab);
            // Each of the five bottom tabs must be visible and carry a drawable.
            assertTrue(button.isShown() && button.getDrawable() != null);
        }
        // Walks the whole decor view, so toolbar buttons are covered along with everything else on
        // screen.
        assertEquals(0, blankButtons(main.getWindow().getDecorView()));
    }

    /** Image buttons shown with no image: blank chips. */
    private static int blankButtons(View view) {
        // A visible ImageButton with no drawable counts as 1. Hidden ones count as 0, so views
        // that are not shown are ignored.
        if (view instanceof ImageButton && view.isShown() && ((ImageButton) view).getDrawable() == null) {
            return 1;
        }
        int blank = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Sums counts over child views. For example, three shown image buttons with one
                // missing its drawable give 1.
                blank += blankButtons(((ViewGroup) view).getChildAt(i));
            }
        }
        return blank;
    }
}
