package au.com.dortelio.ui.view.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The recording screen's level meter: one vertical line per recorded amplitude, two pixels apart,
 * centred on the view's middle line. The recorder adds amplitudes and drops the oldest once they
 * fill viewWidth.
 */
public final class RecorderVisualizerView extends View {
    /** The loudest amplitude an AudioRecord reports, drawn at full height. */
    private static final float MAX_AMPLITUDE = 32767f;

    public final List<Float> amplitudes = new ArrayList<>();
    public int viewWidth;
    public int viewHeight;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecorderVisualizerView(Context context) {
        this(context, null);
    }

    public RecorderVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(1f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float middle = viewHeight / 2f;
        float x = 0f;
        for (Float amplitude : amplitudes) {
            float half = Math.min(1f, amplitude / MAX_AMPLITUDE) * middle;
            canvas.drawLine(x, middle + half, x, middle - half, linePaint);
            x += 2f;
        }
    }
}
