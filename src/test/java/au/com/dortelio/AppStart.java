package au.com.dortelio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import au.com.dortelio.ui.splash.SplashActivity;

import backend.Backend;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start in its host (README: "Start"), not a test: starts the stand-in backend, launches
 * the manifest's launcher (SplashActivity, under MyApplication), runs the main looper while the app
 * routes to its first screen, opens that screen and saves what shows to target/start/screen.png.
 * Run with: mvn -B test -Dtest=AppStart (the normal test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(0, Paths.get("stubs/backend/seed.json"), null);
        System.setProperty("api.base.url", "http://127.0.0.1:" + backend.port() + "/");
        try {
            Activity shown = Robolectric.buildActivity(SplashActivity.class).setup().get();
            for (int step = 0; step < 5; step++) {
                ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next == null) {
                    continue;
                }
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                shown = Robolectric.buildActivity(type, next).setup().get();
            }
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            View root = shown.getWindow().getDecorView().getRootView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start/screen.png").getAbsoluteFile();
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Shown: " + shown.getClass().getName() + "; screenshot: " + png);
        } finally {
            backend.stop();
        }
    }
}
