package app.transition;

import android.view.View;
import androidx.transition.TransitionPropagation;
import androidx.transition.TransitionValues;

/**
 * Captures each view's visibility and on-screen centre so subclasses can base per-view timing on
 * them.
 */
public abstract class VisibilityPropagation extends TransitionPropagation {

    private static final String PROPNAME_VISIBILITY = "android:visibilityPropagation:visibility";
    private static final String PROPNAME_CENTER = "android:visibilityPropagation:center";

    public static final String[] VISIBILITY_PROPAGATION_VALUES = {
            PROPNAME_VISIBILITY,
            PROPNAME_CENTER
    };

    public VisibilityPropagation() {
        super();
    }

    /**
     * Returns the visibility captured in <code>transitionValues</code>. If
     * <code>transitionValues</code> is <code>null</code> or holds no captured visibility,
     * {@link View#GONE} is returned.
     *
     * @param transitionValues The captured TransitionValues.
     * @return the captured visibility of the view.
     */
    public int getViewVisibility(final TransitionValues transitionValues) {
        if (transitionValues == null) {
            return View.GONE;
        }
        final Integer visibility = (Integer) transitionValues.values.get(PROPNAME_VISIBILITY);
        if (visibility == null) {
            return View.GONE;
        }
        return visibility;
    }

    /**
     * Returns one coordinate of the view center captured in
     * {@link #captureValues(TransitionValues)}.
     *
     * @param transitionValues The TransitionValues to retrieve the center from. This may
     *                         be null, in which case -1 will be returned.
     * @param requestedCenter The index of the coordinate: 0 for x, 1 for y.
     * @return the captured center coordinate, or -1 if none was captured.
     */
    public static int getCenterCoordinate(final TransitionValues transitionValues,
                                          int requestedCenter) {
        if (transitionValues == null) {
            return -1;
        }
        int[] loc = (int[]) transitionValues.values.get(PROPNAME_CENTER);
        if (loc == null) {
            return -1;
        }
        // requestedCenter must be 0 or 1. Any other index throws ArrayIndexOutOfBoundsException.
        return loc[requestedCenter];
    }

    /**
     * Captures the view's visibility and its on-screen center, including translation.
     *
     * @param transitionValues The holder for the captured values.
     */
    @Override
    public void captureValues(final TransitionValues transitionValues) {
        View view = transitionValues.view;
        // A visibility already captured under the Visibility key takes priority, so both
        // transitions agree. The live view visibility is used only when that key is absent.
        Integer visibility = (Integer) transitionValues.values.get("android:visibility:visibility");
        if (visibility == null) {
            visibility = view.getVisibility();
        }
        transitionValues.values.put(PROPNAME_VISIBILITY, visibility);
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        // The centre is the screen position plus the rounded translation plus half the size. For
        // example, left 100, translationX 10.4 and width 51 give 100+10+25=135, because halving 51
        // rounds down.
        loc[0] += Math.round(view.getTranslationX());
        loc[0] += view.getWidth() / 2;
        loc[1] += Math.round(view.getTranslationY());
        loc[1] += view.getHeight() / 2;
        transitionValues.values.put(PROPNAME_CENTER, loc);
    }

    /**
     * Returns the property names captured by {@link #captureValues(TransitionValues)}.
     *
     * @return The captured property names.
     */
    @Override
    public String[] getPropagationProperties() {
        return VISIBILITY_PROPAGATION_VALUES;
    }
}
