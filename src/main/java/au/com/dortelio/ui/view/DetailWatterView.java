/*
 * A centered row of coffee icons for a count, or a single line of text. Each setter removes the
 * previous children, so the last call decides what shows.
 */
package au.com.dortelio.ui.view;

import android.view.Gravity;
import android.util.TypedValue;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import au.com.dortelio.smartplayel.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.LinkedHashMap;

public final class DetailWatterView extends LinearLayout {
	public DetailWatterView(Context context) {
		super(context);
		Intrinsics.checkNotNullParameter(context, "context");
		new LinkedHashMap<>();
		setGravity(Gravity.CENTER);
	}

	public DetailWatterView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		Intrinsics.checkNotNullParameter(context, "context");
		new LinkedHashMap<>();
		setGravity(Gravity.CENTER);
	}

	public DetailWatterView(Context context, AttributeSet attributeset, int paramInt) {
		super(context, attributeset, paramInt);
		Intrinsics.checkNotNullParameter(context, "context");
		new LinkedHashMap<>();
		setGravity(Gravity.CENTER);
	}

	/**
	 * Counts up to three draw one icon each; zero or a negative count leaves the row empty.
	 */
	public final void setNumOfMeal(int numOfMeal) {
		removeAllViews();
		// Above three, a single icon and a " x N" label keep the row short, so 5 shows the icon
		// followed by " x 5" in the primary colour.
		if (numOfMeal > 3) {
			Context context = getContext();
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(R.drawable.ic_coffee);
			addView(imageView);
			Context context1 = getContext();
			Intrinsics.checkNotNullExpressionValue(context1, "context");
			// Created from the context, so its constructor applies the bundled font before the
			// text and colour are set.
			CustomTextView customTextView = new CustomTextView(context1);
			customTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
			String text = String.format(" x %s", Arrays.copyOf(new Object[]{Integer.valueOf(numOfMeal)}, 1));
			Intrinsics.checkNotNullExpressionValue(text, "format(format, *args)");
			customTextView.setText(text);
			// The label is 16sp.
			customTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
			addView(customTextView);
		} else {
			for (int i = 0; i < numOfMeal; i++) {
				Context context2 = getContext();
				ImageView imageView2 = new ImageView(context2);
				imageView2.setImageResource(R.drawable.ic_coffee);
				addView(imageView2);
			}
		}
	}

	/**
	 * Replaces any icons with a single 16sp label in the list-content colour.
	 */
	public final void setText(String text) {
		removeAllViews();
		Context context = getContext();
		Intrinsics.checkNotNullExpressionValue(context, "context");
		CustomTextView customTextView = new CustomTextView(context);
		customTextView.setText(text);
		customTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
		customTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.item_list_content));
		addView(customTextView);
	}
}
