/*
 * The lid is a rectangle filled from the view's top down to a fraction of its height; that
 * fraction follows progress, which the animator's update listener writes and onDraw reads.
 */
package au.com.dortelio.ui.view.catloadinglibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The eyelid of the loading face: a lid drawn down over the eye and raised again, once per run of
 * valueAnimator (the dialog restarts it on every turn of the mouth). fromFull starts the lid closed.
 */
public final class EyelidView extends View {
    public final ValueAnimator valueAnimator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private boolean fromFull;
    private boolean loading;

    public EyelidView(Context context) {
        this(context, null);
    }

    public EyelidView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EyelidView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        // Runs 0 to 1 and back to 0 in 1000 ms at constant speed, so the lid spends 500 ms closing
        // and 500 ms opening.
        valueAnimator = ValueAnimator.ofFloat(0f, 1f, 0f);
        valueAnimator.setDuration(1000L);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setFromFull(boolean fromFull) {
        this.fromFull = fromFull;
        invalidate();
    }

    /**
     * loading stays true after a run ends, so a second call does nothing until stopLoading clears
     * it.
     */
    public void startLoading() {
        if (loading) {
            return;
        }
        loading = true;
        valueAnimator.start();
    }

    public void stopLoading() {
        loading = false;
        valueAnimator.cancel();
        // cancel does not reset progress, so it is zeroed here; with fromFull set, zero draws the
        // eye fully covered.
        progress = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: progress 0.25 on a 100 px tall view covers the top 25 px, or 75 px with
        // fromFull.
        float covered = fromFull ? 1f - progress : progress;
        canvas.drawRect(0f, 0f, getWidth(), getHeight() * covered, paint);
    }
}
