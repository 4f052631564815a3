package app.ui.misc;

import android.view.animation.Interpolator;

import androidx.constraintlayout.core.motion.utils.Easing;

/**
 * Adapts a ConstraintLayout Easing to Interpolator, narrowing its result to float.
 */
public class WrappedInterpolator implements Interpolator {
    public final Easing delegate;

    public WrappedInterpolator(Easing delegate) {
        this.delegate = delegate;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) delegate.get(input);
    }
}
