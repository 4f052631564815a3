/*
 * Gives the transition code direct access to the framework's own View methods for transition
 * alpha, animation matrix, frame bounds, transition visibility and matrix conversion. Each
 * override passes its arguments unchanged to the View method of the same name, with no reflection,
 * tags or caching.
 */
package app.transition;

import android.graphics.Matrix;
import android.view.View;

public class TransitionViewUtils extends ViewUtilsBase {

    @Override
    public float getTransitionAlpha(final View view) {
        return view.getTransitionAlpha();
    }

    @Override
    public void setAnimationMatrix(final View view, final Matrix matrix) {
        view.setAnimationMatrix(matrix);
    }

    @Override
    public void setLeftTopRightBottom(final View v, final int left, final int top, final int right, final int bottom) {
        v.setLeftTopRightBottom(left, top, right, bottom);
    }

    @Override
    public void setTransitionAlpha(final View v, final float alpha) {
        v.setTransitionAlpha(alpha);
    }

    @Override
    public void setTransitionVisibility(final View view, final int visibility) {
        view.setTransitionVisibility(visibility);
    }

    @Override
    public void transformMatrixToGlobal(final View view, final Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }

    @Override
    public void transformMatrixToLocal(final View view, final Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }
}
