/*
 * A centered row of food icons for a portion count: one full icon per whole portion plus one for
 * the quarter remainder, or a single status icon when nothing was eaten.
 */
package au.com.dortelio.ui.view;

import android.view.Gravity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import au.com.dortelio.smartplayel.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

public final class DetailFoodView extends LinearLayout {
    public DetailFoodView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        new LinkedHashMap<>();
        setGravity(Gravity.CENTER);
    }

    public DetailFoodView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        Intrinsics.checkNotNullParameter(context, "context");
        new LinkedHashMap<>();
        setGravity(Gravity.CENTER);
    }

    public DetailFoodView(Context context, AttributeSet attributeset, int paramInt) {
        super(context, attributeset, paramInt);
        Intrinsics.checkNotNullParameter(context, "context");
        new LinkedHashMap<>();
        setGravity(Gravity.CENTER);
    }

    /**
     * Old icons are cleared first. Zero with a quantity of "Refused" or "Not Present" shows the
     * matching icon. Zero with any other quantity still adds one image with no picture.
     */
    public final void setNumOfMeal(double number, String quantity) {
        removeAllViews();
        if (number == 0.0 && quantity != null) {
            ImageView imageView = new ImageView(getContext());
            int icon;
            if (Intrinsics.areEqual(quantity, "Refused")) {
                icon = R.drawable.ic_food_refused;
                imageView.setImageResource(icon);
            } else if (Intrinsics.areEqual(quantity, "Not Present")) {
                icon = R.drawable.ic_food_na;
                imageView.setImageResource(icon);
            }
            addView(imageView);
            return;
        }
        // Whole portions are truncated: 2.75 gives two full icons and a remainder of 0.75, shown
        // with ic_food_75.
        int num = (int) (number / 1);
        for (int i = 0; i < num; i++) {
            ImageView imageView2 = new ImageView(getContext());
            imageView2.setImageResource(R.drawable.ic_food_full);
            addView(imageView2);
        }
        // Only remainders of exactly 0.25, 0.5 or 0.75 get a picture. Any other remainder,
        // including 0, still adds one empty image view.
        double d2 = number % 1.0;
        ImageView imageView3 = new ImageView(getContext());
        if (d2 == 0.25) {
            imageView3.setImageResource(R.drawable.ic_food_25);
        } else if (d2 == 0.5) {
            imageView3.setImageResource(R.drawable.ic_food_50);
        } else if (d2 == 0.75) {
            imageView3.setImageResource(R.drawable.ic_food_75);
        }
        addView(imageView3);
    }
}
