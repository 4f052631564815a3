/*
 * An image button that measures itself square by using the width spec in place of the height spec,
 * so the given height is ignored.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

public final class SquareImageView extends CustomImageButton {
    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        new LinkedHashMap();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() != null) {
            // With a drawable, the width spec is set directly as both measured sizes, without
            // calling the superclass.
            setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
