/*
 * Draws a row of five square cells, filling them according to a level parsed from achievementText,
 * then drawing dividers and an outer border. Only the constructor that takes a String sets
 * achievementText; with the other constructors it stays null, so the level is 0 and only the
 * dividers and border are drawn. onDraw also reports the cell side length to the listener set by
 * setViewSet.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import androidx.core.content.ContextCompat;

import au.com.dortelio.smartplayel.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

public final class HomeColorView extends View {
    public int level;
    public LevelListener levelListener;
    public Paint paint;
    public Rect rect;

    public String achievementText;

    public interface LevelListener {
        void onLevelChanged(int level);
    }

    public HomeColorView(Context context) {
        super(context);
        new LinkedHashMap<>();
        initPaint();
    }

    public HomeColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new LinkedHashMap<>();
        initPaint();
    }

    public HomeColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new LinkedHashMap<>();
        initPaint();
    }

    public HomeColorView(Context context, String achievement) {
        super(context);
        new LinkedHashMap<>();
        initPaint();
        this.achievementText = achievement;
    }

    /**
     * Only these ten exact strings map to levels from 0.5 to 5; null or any other string gives 0.
     */
    private final float getColorLevelFromText() {
        if (achievementText != null) {
            switch (achievementText) {
                case "achievement1":
                    return 1.f;
                case "achievement2":
                    return 2.f;
                case "achievement3":
                    return 3.f;
                case "achievement4":
                    return 4.f;
                case "achievement5":
                    return 5.f;
                case "achievement0.5":
                    return 0.5f;
                case "achievement1.5":
                    return 1.5f;
                case "achievement2.5":
                    return 2.5f;
                case "achievement3.5":
                    return 3.5f;
                case "achievement4.5":
                    return 4.5f;
            }
        }
        return 0.f;
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setStrokeWidth(2.f);
        rect = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        paint.setStrokeWidth(1.0f);

        //Calculate the width of the colored area & draw the box
        float width = canvas.getWidth();
        // The cast drops the fraction, so "achievement3.5" fills 3 whole cells.
        int percentage = (int) getColorLevelFromText();
        // With a 500 px canvas, sectionWidth is 100, and each cell is a 100 px square starting 2
        // px from the top.
        int sectionWidth = (int) (width / 5);
        for (int counter = 0; counter < percentage; counter++) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.item_list_title));
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            rect.set(counter * sectionWidth, 2, (counter + 1) * sectionWidth, sectionWidth + 2);
            canvas.drawRect(rect, paint);
        }

        //handle the float value
        if (getColorLevelFromText() % 1 > 0) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.light_gray));
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            rect.set(percentage * sectionWidth, 2, (percentage + 1) * sectionWidth, sectionWidth + 2);
            canvas.drawRect(rect, paint);
        }

        //Draw individual section dividers
        for (int counter = 1; counter < 5; counter++) {
            rect.set(counter * sectionWidth, 2, counter * sectionWidth + 1, sectionWidth - 2);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rect, paint);
        }

        //Draw outside border
        paint.setStrokeWidth(2f);
        // The border spans the view width inset by 2 px on each side.
        rect.set(2, 2, getWidth() - 2, sectionWidth - 2);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rect, paint);

        //Update callback
        if (levelListener != null && level != sectionWidth) {
            level = sectionWidth;
            levelListener.onLevelChanged(sectionWidth);
        }
    }

    public final void setViewSet(LevelListener viewSet) {
        Intrinsics.checkNotNullParameter(viewSet, "viewSet");
        this.levelListener = viewSet;
    }
}
