package au.com.dortelio.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import au.com.dortelio.services.SignatureUploadService;
import au.com.dortelio.ui.view.SignatureView;

import com.williamww.silkysignature.views.SignaturePad;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the signing tests do on a screen: sign a pad by touch, and run the upload it starts. */
public final class Signatures {
    private Signatures() {
    }

    /** Draws one stroke on the pad, as a finger would; the pad gets a size first (no layout pass). */
    public static void sign(SignatureView view) {
        SignaturePad pad = view.getSignaturePad();
        pad.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 400, 200);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20f, 100f, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200f, 40f, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 380f, 160f, 0));
    }

    /** Runs the signature upload the screen started (Robolectric only records started services). */
    public static void runStartedUpload() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(SignatureUploadService.class, intent).create().handleIntent();
    }
}
