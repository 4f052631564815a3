/*
 * One touch listener class serves three targets, and the constructor used fixes kind and target
 * together so the cast in onTouch matches. For a ReflectionActivity every touch goes to the
 * activity's gesture detector. For an UploadActivity, users whose stored type is empty or "parent"
 * get the activity's own onTouchEvent, and other users go to the gesture detector only when the
 * draft-post feature flag is set. For a TouchScrollBar the event is passed through the bar's own
 * methods and posting of c0.
 */
package app.reflection;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import au.com.dortelio.ui.reflections.addreflection.ReflectionActivity;
import au.com.dortelio.ui.upload.UploadActivity;

import com.turingtechnologies.materialscrollbar.TouchScrollBar;

import app.childcare.api.PrefsStore;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class ReflectionTouchListener implements View.OnTouchListener {
    @NonNull
    public final Object target;
    /**
     * Set only by the constructors: 0 for ReflectionActivity, 1 for UploadActivity, and 2, handled
     * by the default branch, for TouchScrollBar.
     */
    public final int kind;

    public ReflectionTouchListener(@NonNull ReflectionActivity activity) {
        this.kind = 0;
        this.target = activity;
    }

    public ReflectionTouchListener(@NonNull UploadActivity activity) {
        this.kind = 1;
        this.target = activity;
    }

    public ReflectionTouchListener(@NonNull TouchScrollBar scrollBar) {
        this.kind = 2;
        this.target = scrollBar;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0: {
                final ReflectionActivity activity = (ReflectionActivity) this.target;
                Object companion = ReflectionActivity.Companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                GestureDetector gestureDetector = activity.gestureDetector;
                // Check if gestureDetector is null
                if (gestureDetector == null) {
                    // An unset detector throws UninitializedPropertyAccessException naming
                    // mGesDetector instead of returning; the throw null after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("mGesDetector");
                    throw null;
                }
                return gestureDetector.onTouchEvent(motionEvent);
            }
            case 1: {
                final UploadActivity activity = (UploadActivity) this.target;
                Object companion = UploadActivity.Companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");

                // Retrieve the user role or type
                String type = "";
                final SharedPreferences prefs = PrefsStore.sharedPreferences;
                if (prefs != null) {
                    String storedType = prefs.getString("pref_user_type", "");
                    if (storedType != null) {
                        type = storedType;
                    }
                }
                // An empty type, including when prefs are missing, is permitted outright;
                // otherwise StringsKt.equals decides against "parent".
                boolean isUserRolePermitted = type.length() == 0 || StringsKt.equals(type, "parent", true);

                // Other users with the draft post feature go through the gesture detector
                if (!isUserRolePermitted) {
                    boolean additionalCheck;
                    final SharedPreferences prefsDraft = PrefsStore.sharedPreferences;
                    if (prefsDraft != null) {
                        // A missing preferences store reads as the flag being off.
                        additionalCheck = prefsDraft.getBoolean("PREF_CONFIG_FEATURE_DRAFT_POST", false);
                    } else {
                        additionalCheck = false;
                    }

                    if (additionalCheck) {
                        GestureDetector gestureDetector = activity.gestureDetector;
                        // Check if gestureDetector is null
                        if (gestureDetector == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mGesDetector");
                            throw null;
                        }
                        return gestureDetector.onTouchEvent(motionEvent);
                    }
                }

                // Reached by users whose type is empty or "parent", and by other users when the
                // draft flag is off or unavailable.
                return activity.onTouchEvent(motionEvent);
            }
            default: {
                final TouchScrollBar scrollBar = (TouchScrollBar) this.target;
                int companion = TouchScrollBar.d0;

                // When F is true the listener returns false and leaves the event unhandled.
                if (scrollBar.F) {
                    return false;
                }

                boolean wasOnScrollBar = scrollBar.m(motionEvent);

                // Only a down that m rejects is declined here; moves and ups continue even when m
                // returns false.
                if (!wasOnScrollBar && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    return false;
                }

                // ACTION_DOWN and the default branch run identical code; ACTION_UP is the only
                // case that differs.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!(scrollBar.A && !scrollBar.a0)) {
                            scrollBar.e(motionEvent);

                            if (scrollBar.U) {
                                // Removing c0 before calling b cancels any pending run of c0
                                // posted by an earlier release.
                                scrollBar.W.removeCallbacks(scrollBar.c0);
                                scrollBar.b();
                            }
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                    default:
                        if (!(scrollBar.A && !scrollBar.a0)) {
                            scrollBar.e(motionEvent);
                            if (scrollBar.U) {
                                scrollBar.W.removeCallbacks(scrollBar.c0);
                                scrollBar.b();
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        scrollBar.g();
                        if (scrollBar.U) {
                            scrollBar.W.removeCallbacks(scrollBar.c0);
                            // On release, when U is set, any pending c0 is replaced by a fresh
                            // post delayed by V milliseconds.
                            scrollBar.W.postDelayed(scrollBar.c0, scrollBar.V);
                        }
                        break;
                }
                // performClick runs for every event that reaches this point, and returning true
                // consumes it.
                scrollBar.performClick();
                return true;
            }
        }
    }
}
