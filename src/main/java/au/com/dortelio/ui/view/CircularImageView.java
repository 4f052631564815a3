/*
 * Draws the current image as an anti-aliased circle, filled through a BitmapShader, with an
 * optional stroked ring around it. Every image setter turns its input into a Bitmap with toBitmap
 * and then calls updateShader, which rebuilds the shader, both paints and the radii. onSizeChanged
 * and setBorderOverlay also call updateShader, and onDraw only paints the circles it prepared.
 * Calls that arrive before construction finishes just set pendingSetup, and the constructor
 * replays them once the border attributes are read.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;


import resources.Styleable;

public final class CircularImageView extends CustomImageButton {
    public static final Bitmap.Config BITMAP_CONFIG =
        Bitmap.Config.ARGB_8888;

    /**
     * Area the image circle fills: the whole view, or the view inset by borderWidth on every side
     * when borderOverlay is false.
     */
    public final RectF imageBounds = new RectF();
    public final RectF viewBounds = new RectF();
    /**
     * Maps bitmap pixels into imageBounds; it is reset and rebuilt on each updateShader call.
     */
    public final Matrix shaderMatrix = new Matrix();
    public final Paint imagePaint = new Paint();
    public final Paint borderPaint = new Paint();
    public Bitmap bitmap;
    public BitmapShader shader;
    public int borderWidth;
    public int borderColor = -0x1000000;
    public float borderRadius;
    public int bitmapHeight;
    public int bitmapWidth;
    public float imageRadius;
    public ColorFilter colorFilter;
    public boolean borderOverlay;
    /**
     * Neither flag has an initializer, so a true written to pendingSetup while the super
     * constructor runs is not reset when field initializers run afterwards, and initialized stays
     * false until a constructor body sets it.
     */
    public boolean pendingSetup;
    public boolean initialized;

    public CircularImageView(final Context context) {
        super(context);
        initialized = true;
        // Replay a setup that was requested while the super constructor ran
        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    public CircularImageView(final Context context,
                             final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CircularImageView(final Context context,
                             final AttributeSet attributeSet,
                             final int style) {
        super(context, attributeSet, style);
        // The literal indices point into Styleable.CircularImageView, and the second argument of
        // each getter is the value used when the attribute is unset.
        final TypedArray attrs = context.obtainStyledAttributes(
            attributeSet,
            Styleable.CircularImageView,
            style, 0
        );
        borderWidth = attrs.getDimensionPixelSize(
            2,
            0
        );
        borderColor = attrs.getColor(
            0,
            -0x1000000
        );
        borderOverlay = attrs.getBoolean(
            1,
            false
        );
        attrs.recycle();
        // Set only after the attributes are read, so a replayed updateShader sees the styled
        // border width, color and overlay flag.
        initialized = true;
        // Replay a setup that was requested while the super constructor ran
        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    /**
     * Returns a BitmapDrawable's own Bitmap, otherwise draws the drawable into a new ARGB_8888
     * bitmap of its intrinsic size; null input gives null.
     */
    public final Bitmap toBitmap(final Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        } else {
            try {
                // A ColorDrawable has no intrinsic size, so it is painted into a 2x2 bitmap, which
                // the shader matrix then scales across the whole circle.
                final Bitmap target = !(drawable instanceof ColorDrawable)
                    ? Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    BITMAP_CONFIG
                ) //Create Empty Bitmap
                    : Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
                final Canvas canvas = new Canvas(target);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return target;
            } catch (final OutOfMemoryError | IllegalArgumentException e) {
                return null;
            }
        }
    }

    public final void setBorderOverlay(final boolean overlay) {
        // Same value: nothing to rebuild.
        if (overlay == borderOverlay) {
            return;
        }
        borderOverlay = overlay;
        updateShader();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // With no drawable nothing is drawn, not even the border.
        if (getDrawable() == null) {
            return;
        }
        // Both circles share the view center; imagePaint fills this one through the shader.
        canvas.drawCircle(
            (float) getWidth() / 2.0f,
            (float) getHeight() / 2.0f,
            imageRadius,
            imagePaint
        );
        // A zero width skips the ring; borderPaint strokes a line centered on borderRadius.
        if (borderWidth != 0) {
            canvas.drawCircle(
                (float) getWidth() / 2.0f,
                (float) getHeight() / 2.0f,
                borderRadius,
                borderPaint
            );
        }
    }

    @Override
    public void onSizeChanged(final int width,
                              final int height,
                              final int oldWidth,
                              final int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Radii and the shader matrix depend on the view size; before the first layout getWidth()
        // is 0, and the values computed then are replaced here.
        updateShader();
    }

    @Override
    public void setColorFilter(final ColorFilter cf) {
        // Reference comparison: passing the same filter instance again causes no redraw.
        if (cf == colorFilter) {
            return;
        }
        colorFilter = cf;
        imagePaint.setColorFilter(cf);
        invalidate();
    }

    @Override
    public void setImageBitmap(final Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
        // A drawable that cannot be turned into a bitmap leaves bitmap null.
        bitmap = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(final int resId) {
        super.setImageResource(resId);
        // getDrawable() is read after super has resolved the resource, so it holds the new image.
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(final Uri uri) {
        super.setImageURI(uri);
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    public final void updateShader() {
        // Calls made before construction has finished are deferred
        if (!initialized) {
            pendingSetup = true;
            return;
        }
        // No bitmap: the previous shader and radii are kept.
        if (bitmap == null) {
            return;
        }
        // CLAMP extends edge pixels past the bitmap; with the cover scaling below the bitmap
        // already spans the image circle.
        shader = new BitmapShader(
            bitmap,
            Shader.TileMode.CLAMP,
            Shader.TileMode.CLAMP
        );
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
        viewBounds.set(
            0.0f,
            0.0f,
            (float) getWidth(),
            (float) getHeight()
        );
        // The stroke is centered on its path, so subtracting borderWidth keeps the ring inside the
        // view. Example: 100x100 view, borderWidth 4 gives borderRadius 48, ring from 46 to 50.
        borderRadius = Math.min(
            (viewBounds.height() - (float) borderWidth) / 2.0f,
            (viewBounds.width() - (float) borderWidth) / 2.0f
        );
        imageBounds.set(viewBounds);
        // Without overlay the image shrinks to meet the ring's inner edge: 100x100 inset by 4 per
        // side is 92x92, so imageRadius is 46. With overlay the image keeps radius 50 and the ring
        // is drawn over it.
        if (!borderOverlay) {
            imageBounds.inset(
                (float) borderWidth,
                (float) borderWidth
            );
        }
        imageRadius = Math.min(
            imageBounds.height() / 2.0f,
            imageBounds.width() / 2.0f
        );
        shaderMatrix.set(null);
        // Scale the bitmap to cover the image bounds and center it
        final float scale;
        float dx = 0.0f;
        float dy = 0.0f;
        // Cross-multiplied aspect test: a bitmap relatively wider than the bounds is scaled to
        // match the height and shifted left by half the overflow, otherwise matched to the width
        // and shifted up. Example: 200x100 bitmap in 100x100 bounds: 20000 > 10000, scale 1, dx =
        // (100 - 200) * 0.5 = -50.
        if ((float) bitmapWidth * imageBounds.height()
            > imageBounds.width() * (float) bitmapHeight) {
            scale = imageBounds.height() / (float) bitmapHeight;
            dx = (imageBounds.width() - (float) bitmapWidth * scale)
                * 0.5f;
        } else {
            scale = imageBounds.width() / (float) bitmapWidth;
            dy = (imageBounds.height() - (float) bitmapHeight * scale)
                * 0.5f;
        }
        shaderMatrix.setScale(scale, scale);
        // Each offset has 0.5 added and is cast to int, then moved to the bounds' corner: dx -50
        // becomes -49, plus imageBounds.left.
        shaderMatrix.postTranslate(
            (int) (dx + 0.5f) + imageBounds.left,
            (int) (dy + 0.5f) + imageBounds.top
        );
        // invalidate schedules onDraw, which uses the new paints and radii.
        shader.setLocalMatrix(shaderMatrix);
        invalidate();
    }
}
