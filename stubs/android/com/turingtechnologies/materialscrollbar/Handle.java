/*
 * Stand-in for MaterialScrollBar's Handle, which the registry does not serve: the thumb of a
 * scroll bar, a rounded bar the user drags.
 */
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class Handle extends View {

    public Handle(Context context, int color) {
        super(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        setBackground(shape);
    }
}
