/*
 * An image button whose height is forced to its measured width times aspectRatio, a public field
 * that defaults to 1.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

public final class RectangleImageView extends CustomImageButton {
    public float aspectRatio = 1.0F;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();

        int float_size_of_width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 300 with aspectRatio 0.5 gives an exact height of 150.
        float int_size_of_height_f = ((float) float_size_of_width) * aspectRatio;
        // A NaN aspectRatio makes measuring throw instead of rounding.
        if (Float.isNaN(int_size_of_height_f)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }

        int int_size_of_height = Math.round(int_size_of_height_f);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(int_size_of_height, View.MeasureSpec.EXACTLY);

        // With a drawable, the specs are passed straight to setMeasuredDimension; without one, the
        // superclass measures using the forced height spec.
        if (drawable != null) {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public RectangleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        new LinkedHashMap();
    }
}
