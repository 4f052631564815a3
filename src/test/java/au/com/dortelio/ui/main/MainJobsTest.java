package au.com.dortelio.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.upload.UploadActivity;
import homemenu.HomeMenuDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** Main shell, home feed and notifications (screens 2.2, 2.3, 2.5). */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    private MainActivity openAsAfterSignIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("intent_main_screen", 0)
                .putExtra("intent_open_from_push", false)
                .putExtra("intent_timeline_filter", "");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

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
        MainActivity activity = openAsAfterSignIn();
        StandInBackend.idleUntil(() -> activity.homeLoaded);

        activity.findViewById(R.id.main_bottom_btn_center).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HomeMenuDialogFragment menu = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeMenuDialogFragment) {
                menu = (HomeMenuDialogFragment) fragment;
            }
        }
        menu.requireView().findViewById(R.id.home_menu_create_post).performClick();

        StandInBackend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(UploadActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
