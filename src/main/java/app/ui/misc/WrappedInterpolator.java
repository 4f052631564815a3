package app.ui.misc;

import android.view.animation.Interpolator;

import app.motion.EasingCurve;

/**
 * Adapts an EasingCurve to Interpolator, narrowing its result to float.
 */
public class WrappedInterpolator implements Interpolator {
    public final EasingCurve delegate;

    public WrappedInterpolator(EasingCurve delegate) {
        this.delegate = delegate;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) delegate.evaluate(input);
    }
}
