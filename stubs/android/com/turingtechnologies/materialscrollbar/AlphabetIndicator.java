/*
 * Stand-in for MaterialScrollBar's AlphabetIndicator, which the registry does not serve: a round
 * bubble beside the scroll bar handle that shows the character the list's INameableAdapter gives
 * for the row at the handle, while the bar is being dragged.
 */
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

public class AlphabetIndicator extends TextView {

    public AlphabetIndicator(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(0xFF757575);
        setBackground(shape);
        setTextColor(Color.WHITE);
        setTextSize(24);
        setGravity(Gravity.CENTER);
        setVisibility(INVISIBLE);
        int size = (int) (56 * density);
        setLayoutParams(new android.widget.RelativeLayout.LayoutParams(size, size));
    }

    void setCharacter(Character character) {
        setText(character == null ? "" : String.valueOf(character));
    }
}
