/*
 * Shows a modal loading dialog with a cat animation: a rotating mouse view, two rotating eye views
 * and two eyelid views, plus an optional message and a percentage label. onCreateDialog builds the
 * dialog and every animation once and keeps them in fields; onResume attaches and starts them and
 * onPause resets and stops them, so onCreateDialog must have run before either. message and
 * cancelable are read only while building, so they must be set before the dialog is first created.
 * Dismissal forwards to an optional listener and drops the dialog so the next show builds a fresh
 * one.
 */
package loadingdialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.catloadinglibrary.EyelidView;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LoadingDialogFragment extends DialogFragment {

    public Animation operatingAnim;

    public Animation eyeLeftAnim;

    public Animation eyeRightAnim;

    public EyelidView eyelidRight;

    public EyelidView eyelidLeft;

    public Dialog mDialog;

    public View mouseView;

    public View eyeLeftView;

    public View eyeRightView;

    public TextView percentText;

    /**
     * Optional text for the message label, applied only when the dialog is built.
     */
    public String message;

    /** Applied when the dialog is built; true, the DialogFragment default, unless a caller sets it. */
    public boolean cancelable = true;

    /**
     * Called after the fragment's own dismiss handling.
     */
    public DialogInterface.OnDismissListener dismissListener;

    /**
     * Emptied whenever the fragment's view is destroyed.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCache.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resetting the animations and clearing them from their views stops the rotations while
        // paused; onResume attaches them again.
        operatingAnim.reset();
        eyeLeftAnim.reset();
        eyeRightAnim.reset();
        mouseView.clearAnimation();
        eyeLeftView.clearAnimation();
        eyeRightView.clearAnimation();
        eyelidLeft.stopLoading();
        eyelidRight.stopLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        mouseView.setAnimation(operatingAnim);
        eyeLeftView.setAnimation(eyeLeftAnim);
        eyeRightView.setAnimation(eyeRightAnim);
        eyelidLeft.startLoading();
        eyelidRight.startLoading();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        // Dropping the reference makes the next onCreateDialog build a new dialog instead of
        // returning the dismissed one.
        mDialog = null;
        System.gc();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // While a dialog is held, later calls return it unchanged and skip all the setup below.
        if (mDialog == null) {
            mDialog = new Dialog(requireContext(), R.style.cart_dialog);
            mDialog.setContentView(R.layout.layout_cat_loading);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.getWindow().setGravity(Gravity.CENTER);
            setCancelable(cancelable);

            // Each rotation turns a full circle from 360 to 0 degrees, counterclockwise, about the
            // view's centre (0.5 of its own width and height), once every 2000 ms, repeating
            // forever.
            operatingAnim = new RotateAnimation(
                    360.0f,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
            );
            operatingAnim.setRepeatCount(ValueAnimator.INFINITE);
            operatingAnim.setDuration(2000L);

            eyeLeftAnim = new RotateAnimation(
                    360.0f,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
            );
            eyeLeftAnim.setRepeatCount(ValueAnimator.INFINITE);
            eyeLeftAnim.setDuration(2000L);

            eyeRightAnim = new RotateAnimation(
                    360.0f,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
            );
            eyeRightAnim.setRepeatCount(ValueAnimator.INFINITE);
            eyeRightAnim.setDuration(2000L);

            // One shared linear interpolator keeps all three rotations at constant speed, so they
            // stay in step.
            LinearInterpolator lin = new LinearInterpolator();

            operatingAnim.setInterpolator(lin);
            eyeLeftAnim.setInterpolator(lin);
            eyeRightAnim.setInterpolator(lin);

            View view = mDialog.getWindow().getDecorView();

            mouseView = view.findViewById(R.id.mouse);
            eyeLeftView = view.findViewById(R.id.eye_left);
            eyeRightView = view.findViewById(R.id.eye_right);
            eyelidLeft = (EyelidView) view.findViewById(R.id.eyelid_left);
            eyelidLeft.setColor(Color.parseColor("#d0ced1"));
            eyelidLeft.setFromFull(true);
            eyelidRight = (EyelidView) view.findViewById(R.id.eyelid_right);
            eyelidRight.setColor(Color.parseColor("#d0ced1"));
            eyelidRight.setFromFull(true);
            TextView tv = (TextView) view
                    .findViewById(R.id.graduallyTextView);
            percentText = (TextView) view
                    .findViewById(R.id.tv_percentage);
            // A null or empty message leaves the layout's own text in place.
            if (!TextUtils.isEmpty(message)) {
                tv.setText(message);
            }

            // Restart the eyelid animation on every rotation of the mouse
            operatingAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {}

                @Override
                public void onAnimationRepeat(Animation animation) {

                    eyelidLeft.valueAnimator.start();
                    eyelidRight.valueAnimator.start();
                }

            });
        }

        return mDialog;
    }

    public final void updateProgress(int level) {
        setProgress(level);
    }

    /**
     * Only positive levels change the label, e.g. 42 becomes "42%"; zero or a negative level
     * leaves the previous text, and before the dialog is built percentText is null so nothing
     * happens.
     */
    public final void setProgress(int level) {
        if (level > 0) {
            try {

                if (percentText != null) {
                    percentText.setText(String.format(
                            "%s%%",
                            level
                    ));
                }
            } catch (OutOfMemoryError e) {
            }

        }
    }
}
