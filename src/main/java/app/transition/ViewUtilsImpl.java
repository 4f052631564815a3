/*
 * Gives transition helpers that work without those public View methods. Private View members
 * (setFrame, mViewFlags) are reached by reflection, and each handle is cached in static fields
 * with a "fetched" flag, so each lookup is tried at most once and is shared by all instances.
 * Transition alpha is emulated by keeping the view's own alpha in a tag and scaling against it.
 * Matrices are split into view properties or built by walking the parent chain. Each instance's
 * matrixCache holds either a View or a reused float[9] buffer, depending on the constructor.
 */
package app.transition;

import android.graphics.Matrix;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtilsImpl implements ViewUtils {

    /**
     * Stays null when the lookup failed, and in that case setLeftTopRightBottom does nothing.
     */
    public static Method setFrameMethod;
    /**
     * Set after the first attempt whether or not it succeeded, so a failed lookup is not repeated.
     */
    public static boolean setFrameMethodFetched;

    public void setLeftTopRightBottom(final View v, final int left, final int top, final int right, final int bottom) {
        if (!setFrameMethodFetched) {
            try {
                setFrameMethod = View.class.getDeclaredMethod("setFrame", int.class, int.class,
                        int.class, int.class);
                setFrameMethod.setAccessible(true);
            } catch (final NoSuchMethodException e) {
                Log.i("ViewUtilsBase", "Failed to retrieve setFrame method", e);
            }
            setFrameMethodFetched = true;
        }
        if (setFrameMethod != null) {
            try {
                setFrameMethod.invoke(v, left, top, right, bottom);
            } catch (final IllegalAccessException e) {
            } catch (final InvocationTargetException e) {
                // An exception thrown inside setFrame is rethrown with its own cause, while an
                // access failure leaves the frame unchanged.
                throw new RuntimeException(e.getCause());
            }
        }
    }

    /**
     * Acts only when the instance was built with the View constructor; with a null or float[]
     * cache it does nothing.
     */
    @Override
    public void setVisibility(final int mVisibility) {
        if (matrixCache instanceof View) {
            View view = ((View) matrixCache);
            view.setVisibility(mVisibility);
        }
    }

    /**
     * ghostViewClass stays null if the class cannot be loaded, and the flag stops later calls from
     * retrying.
     */
    public static void ensureGhostViewClass() {
        if (!ghostViewClassFetched) {
            try {
                ghostViewClass = Class.forName("android.view.GhostView");
            } catch (final ClassNotFoundException e) {
                Log.i("GhostViewApi21", "Failed to retrieve GhostView class", e);
            }
            ghostViewClassFetched = true;
        }
    }

    // Holds the cached matrix values (float[9]), or the wrapped view when built from a view.
    public Object matrixCache;

    /**
     * The saved alpha is cleared only for a visible view; otherwise it is kept, so later alpha
     * calls still scale against it.
     */
    public void clearNonTransitionAlpha(final View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setTag(TransitionIds.save_non_transition_alpha, null);
        }
    }

    /**
     * Divides the current alpha by the saved base alpha; a saved 0.8 and a current 0.4 give 0.5.
     * Without a saved tag, the raw alpha is returned.
     */
    public float getTransitionAlpha(final View view) {
        final Float savedAlpha = (Float) view.getTag(TransitionIds.save_non_transition_alpha);
        float alpha = view.getAlpha();
        return savedAlpha != null ? alpha / savedAlpha : alpha;
    }

    /**
     * Saves only on the first call, so a later call made while the view is faded cannot overwrite
     * the original base alpha.
     */
    public void saveNonTransitionAlpha(final View view) {
        if (view.getTag(TransitionIds.save_non_transition_alpha) == null) {
            view.setTag(TransitionIds.save_non_transition_alpha, view.getAlpha());
        }
    }

    @Override
    public void addGhost(ViewGroup sceneRoot, View view) {

    }

    public static Class<?> ghostViewClass;
    public static Field viewFlagsField;
    public static boolean viewFlagsFieldFetched;

    public void applyAnimationMatrix(View view, Matrix matrix) {
        if (matrix == null || matrix.isIdentity()) {
            // Reset the parameters that we may have modified previously, this
            // time using their default values as defined in the View class.
            view.setPivotX(view.getWidth() / 2);
            view.setPivotY(view.getHeight() / 2);
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setRotation(0);
        } else {
            // Compute the values of the parameters
            float[] values = (float[]) matrixCache;
            // The buffer is allocated once and reused by later calls on this instance.
            if (values == null) {
                values = new float[9];
                matrixCache = values;
            }
            matrix.getValues(values);
            // Assumes values[3] is the sine of the rotation. For a 30 degree rotation at scale 1:
            // values[0]=0.866 and values[3]=0.5, so sx=0.866, the rotation is 30 and scaleX is 1.
            // For a pure scale of 2: values[3]=0, so sx=1, the rotation is 0 and scaleX and scaleY
            // are 2.
            float sx = (float) Math.sqrt(1 - values[3] * values[3]) * (values[0] < 0 ? -1 : 1);
            float rotation = (float) Math.toDegrees(Math.atan2(values[3], sx));

            float scaleX = values[0] / sx;
            float scaleY = values[4] / sx;

            float tx = values[2];
            float ty = values[5];

            // Apply them
            view.setPivotX(0);
            view.setPivotY(0);
            view.setTranslationX(tx);
            view.setTranslationY(ty);
            view.setRotation(rotation);
            view.setScaleX(scaleX);
            view.setScaleY(scaleY);
        }
    }

    /**
     * The inverse of getTransitionAlpha: a saved 0.8 and an alpha of 0.5 set the view alpha to
     * 0.4.
     */
    public void setTransitionAlpha(final View view, final float alpha) {
        final Float savedAlpha = (Float) view.getTag(TransitionIds.save_non_transition_alpha);
        if (savedAlpha != null) {
            view.setAlpha(savedAlpha * alpha);
        } else {
            view.setAlpha(alpha);
        }
    }


    /**
     * Writes the visibility bits into mViewFlags directly instead of calling View.setVisibility.
     */
    public void setTransitionVisibility(final View view, final int visibility) {
        if (!viewFlagsFieldFetched) {
            try {
                viewFlagsField = View.class.getDeclaredField("mViewFlags");
                viewFlagsField.setAccessible(true);
            } catch (final NoSuchFieldException e) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ");
            }
            viewFlagsFieldFetched = true;
        }
        if (viewFlagsField != null) {
            try {
                // The visibility argument is OR-ed in unmasked, so it must be VISIBLE (0),
                // INVISIBLE (4) or GONE (8). For example, flags holding GONE with INVISIBLE
                // requested give (flags & ~0x0C) | 4.
                int viewFlags = viewFlagsField.getInt(view);
                // 0x0C masks the visibility bits of mViewFlags
                viewFlagsField.setInt(view, viewFlags & ~0x0C | visibility);
            } catch (final IllegalAccessException e) {
            }
        }
    }

    public static Method ghostViewSaveMethod;
    public static boolean ghostViewSaveMethodFetched;
    public static Method ghostViewRemoveMethod;
    public static boolean ghostViewRemoveMethodFetched;
    public static boolean ghostViewClassFetched;

    /**
     * Recurses to the root first, then pre-multiplies each step, so a local point passes through
     * the view's own matrix, then its left and top, then each ancestor's scroll. A child at (5,7)
     * in a root scrolled by (0,20) maps (0,0) to (5,-13).
     */
    public void transformMatrixToGlobal(View view, Matrix matrix) {
        final ViewParent parent = view.getParent();
        if (parent instanceof View) {
            final View parentView = (View) parent;
            transformMatrixToGlobal(parentView, matrix);
            matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
        }
        matrix.preTranslate(view.getLeft(), view.getTop());
        final Matrix viewMatrix = view.getMatrix();
        if (!viewMatrix.isIdentity()) {
            matrix.preConcat(viewMatrix);
        }
    }

    /**
     * Builds the same chain in reverse with post-multiplication, mapping global points back to
     * local ones. A view matrix that cannot be inverted, such as a zero scale, is skipped.
     */
    public void transformMatrixToLocal(View view, Matrix matrix) {
        final ViewParent parent = view.getParent();
        if (parent instanceof View) {
            final View parentView = (View) parent;
            transformMatrixToLocal(parentView, matrix);
            matrix.postTranslate(parentView.getScrollX(), parentView.getScrollY());
        }
        matrix.postTranslate(-view.getLeft(), -view.getTop());
        final Matrix viewMatrix = view.getMatrix();
        if (!viewMatrix.isIdentity()) {
            final Matrix inverted = new Matrix();
            if (viewMatrix.invert(inverted)) {
                matrix.postConcat(inverted);
            }
        }
    }

    /**
     * matrixCache stays null, so applyAnimationMatrix allocates the buffer on its first
     * non-identity call.
     */
    public ViewUtilsImpl() {

    }

    /**
     * Wraps the view so setVisibility can act on it.
     */
    public ViewUtilsImpl(View view) {
        this.matrixCache = view;
    }
}
