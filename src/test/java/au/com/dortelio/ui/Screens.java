package au.com.dortelio.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.main.MainActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import homemenu.HomeMenuDialogFragment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import support.StandInBackend;

/** What the job tests look for on a screen, and the records they put in the stand-in backend. */
public final class Screens {
    private Screens() {
    }

    /** Starts an activity as its callers do. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** MainActivity as sign-in opens it, once its home has loaded. */
    public static MainActivity home() throws InterruptedException {
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("intent_main_screen", 0).putExtra("intent_open_from_push", false).putExtra("intent_timeline_filter", ""));
        StandInBackend.idleUntil(() -> main.homeLoaded);
        return main;
    }

    /** MainActivity as sign-in opens it, with that button of its bottom bar tapped once its home has loaded. */
    public static MainActivity home(int button) throws InterruptedException {
        MainActivity main = home();
        main.findViewById(button).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** What MainActivity's home menu (its bottom bar's centre button, once its home has loaded) starts when this entry is tapped. */
    public static Intent fromHomeMenu(int entry) throws InterruptedException {
        MainActivity main = home(R.id.main_bottom_btn_center);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeMenuDialogFragment) {
                fragment.requireView().findViewById(entry).performClick();
            }
        }
        StandInBackend.idleUntil(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    /** Whether a view of the activity's window shows this text. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Whether this view or one inside it shows this text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            return true;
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

    /** The rows of the activity's list once the backend's answer has filled it (at most 10 s). */
    public static int rows(Activity activity, int listId) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        StandInBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** What the camera screen returns: the photos taken, as small JPEG files in the cache. */
    public static ArrayList<MediaEntity> photos(Activity activity, String... names) throws IOException {
        ArrayList<MediaEntity> picks = new ArrayList<>();
        for (String name : names) {
            File file = new File(activity.getCacheDir(), name);
            Files.write(file.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            MediaEntity picked = new MediaEntity();
            picked.setData(file.getPath());
            picked.setThumbnail(file.getPath());
            picked.setMediaType("image");
            picks.add(picked);
        }
        return picks;
    }

    /** A record for the backend's store, in its lower-case keys, with the seed centre. */
    public static JsonObject record(String json) {
        JsonObject record = JsonParser.parseString(json).getAsJsonObject();
        record.addProperty("centreid", "5f0000000000000000000001");
        record.add("dateadded", backend.Store.date(System.currentTimeMillis()));
        return record;
    }
}
