/*
 * An image button that derives one side from the other using the drawable's intrinsic aspect
 * ratio. By default the height follows the given width; with scaleByHeight set, the width follows
 * the given height.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

public final class ScalingImageView extends CustomImageButton {
    public boolean scaleByHeight;


    public ScalingImageView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        new LinkedHashMap();
    }

    public ScalingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        new LinkedHashMap();
    }

    public ScalingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        new LinkedHashMap();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Drawable drawable = getDrawable();
        if (drawable != null) {
            int imageWidth = drawable.getIntrinsicWidth();
            int imageHeight = drawable.getIntrinsicHeight();
            // Example: a 400 by 200 drawable gives 2.0, so a width of 300 yields an exact height
            // of 150, and with scaleByHeight a height of 100 yields a width of 200.
            float aspectRatio = (float) imageWidth / imageHeight;

            if (this.scaleByHeight) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        (int) ((float) MeasureSpec.getSize(heightMeasureSpec) * aspectRatio),
                        MeasureSpec.EXACTLY);
            } else {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) ((float) MeasureSpec.getSize(widthMeasureSpec) / aspectRatio),
                        MeasureSpec.EXACTLY);
            }
        }

        // Without a drawable, both specs reach the superclass unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
