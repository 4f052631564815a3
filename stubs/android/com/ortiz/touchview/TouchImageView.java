/*
 * Stand-in for TouchImageView (com.github.MikeOrtiz:TouchImageView), which the registry does not
 * serve. The app shows pictures in it; here it is an ImageView that the user zooms with two
 * fingers (1x to 4x, around the fingers), pans while zoomed, and resets with a double tap.
 */
package com.ortiz.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float currentZoom = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.max(1f, Math.min(MAX_ZOOM, currentZoom * detector.getScaleFactor()));
                float factor = target / currentZoom;
                currentZoom = target;
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyZoom();
                return true;
            }
        });
        // Panning in this stub moves only while the finger drags, unlike the library's view, which
        // also keeps scrolling after a fling.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (currentZoom > 1f) {
                    zoom.postTranslate(-distanceX, -distanceY);
                    applyZoom();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap here always returns to zoom 1, unlike the library, which zooms in
                // with an animation when the picture is at its fitted size and zooms back out
                // otherwise.
                resetZoom();
                return true;
            }
        });
    }

    private void resetZoom() {
        currentZoom = 1f;
        zoom.reset();
        applyZoom();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (zoom != null) {
            resetZoom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(currentZoom > 1f);
        }
        return true;
    }

    /** The picture fits the view at zoom 1; the zoom matrix is applied on top and kept on screen. */
    private void applyZoom() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF view = new RectF(0, 0, getWidth(), getHeight());
        Matrix fit = new Matrix();
        fit.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()), view,
                Matrix.ScaleToFit.CENTER);
        fit.postConcat(zoom);
        RectF shown = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        fit.mapRect(shown);
        float dx = shown.width() <= view.width() ? view.centerX() - shown.centerX()
                : Math.min(0, Math.max(view.right - shown.right, view.left - shown.left));
        float dy = shown.height() <= view.height() ? view.centerY() - shown.centerY()
                : Math.min(0, Math.max(view.bottom - shown.bottom, view.top - shown.top));
        zoom.postTranslate(dx, dy);
        fit.postTranslate(dx, dy);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(fit);
    }
}
