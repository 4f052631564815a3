/*
 * Stand-in for SilkySignature's SignaturePad (com.williamww:silkysignature), which the registry
 * does not serve. Written from the app's callers: a view the user signs on by touch, that returns
 * what was drawn as a bitmap, can be cleared or preset with a bitmap, and tells one listener when
 * signing starts, when a stroke is finished and when the pad is cleared.
 */
package com.williamww.silkysignature.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SignaturePad extends View {

    /** Told when a stroke starts, when a stroke ends on a signed pad, and when the pad is cleared. */
    public interface OnSignedListener {
        void onStartSigning();

        void onSigned();

        void onClear();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap signature;
    private Canvas signatureCanvas;
    private OnSignedListener listener;
    private boolean empty = true;
    private float lastX;
    private float lastY;

    public SignaturePad(Context context) {
        this(context, null);
    }

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(3f * getResources().getDisplayMetrics().density);
    }

    public void setOnSignedListener(OnSignedListener listener) {
        this.listener = listener;
    }

    public boolean isEmpty() {
        return empty;
    }

    /** The drawing on a white background, the size of the pad. */
    public Bitmap getSignatureBitmap() {
        Bitmap drawn = ensureSignature();
        Bitmap result = Bitmap.createBitmap(drawn.getWidth(), drawn.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(drawn, 0f, 0f, null);
        return result;
    }

    /** Replaces the drawing with the given bitmap, scaled to the pad. */
    public void setSignatureBitmap(Bitmap bitmap) {
        clearDrawing();
        Bitmap drawn = ensureSignature();
        signatureCanvas.drawBitmap(bitmap, null, new Rect(0, 0, drawn.getWidth(), drawn.getHeight()), null);
        empty = false;
        invalidate();
        if (listener != null) {
            listener.onSigned();
        }
    }

    public void clear() {
        clearDrawing();
        invalidate();
        if (listener != null) {
            listener.onClear();
        }
    }

    private void clearDrawing() {
        path.reset();
        signature = null;
        signatureCanvas = null;
        empty = true;
    }

    private Bitmap ensureSignature() {
        if (signature == null) {
            signature = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            signatureCanvas = new Canvas(signature);
        }
        return signature;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (signature != null && w > 0 && h > 0) {
            Bitmap old = signature;
            signature = null;
            ensureSignature();
            signatureCanvas.drawBitmap(old, null, new Rect(0, 0, w, h), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                path.reset();
                path.moveTo(x, y);
                // a dot is drawn for a tap without movement
                path.lineTo(x + 0.1f, y);
                lastX = x;
                lastY = y;
                if (listener != null) {
                    listener.onStartSigning();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                path.quadTo(lastX, lastY, (x + lastX) / 2f, (y + lastY) / 2f);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                path.lineTo(x, y);
                ensureSignature();
                signatureCanvas.drawPath(path, paint);
                path.reset();
                empty = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (listener != null) {
                    listener.onSigned();
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (signature != null) {
            canvas.drawBitmap(signature, 0f, 0f, null);
        }
        canvas.drawPath(path, paint);
    }
}
