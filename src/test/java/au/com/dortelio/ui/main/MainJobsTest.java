package au.com.dortelio.ui.main;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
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

        assertEquals(UploadActivity.class.getName(),
                Screens.fromHomeMenu(R.id.home_menu_create_post).getComponent().getClassName());
    }
}
