/*
 * A text view that replaces its typeface with a bundled Roboto font picked by style. Constructors
 * and setTextAppearance call applyFontStyle, which reads the current typeface's style.
 * setTypeface(Typeface, int) passes only the style number to setFont. Both use the same mapping
 * and fall back to the platform default for that style when loading returns null or throws.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import au.com.dortelio.smartplayel.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

public class CustomTextView extends AppCompatTextView {
	/**
	 * Skipped in the layout editor and when no typeface is set. Otherwise the current style is
	 * remapped, so bold text ends up in robotobold.
	 */
	public final void applyFontStyle() {
		if (isInEditMode()) return;
		Typeface typeface = getTypeface();
		if (typeface != null) {
			int style = typeface.getStyle();
			Context context = getContext();
			Intrinsics.checkNotNullExpressionValue(context, "context");
			Intrinsics.checkNotNullParameter(context, "context");
			Typeface loadFont;
			try {
				// 1 (BOLD) loads robotobold and 2 (ITALIC) loads robotolightitalic. 3
				// (BOLD_ITALIC), 0 (NORMAL) and any other value load robotolight.
				if (style == 1) {
					loadFont = ResourcesCompat.getFont(context, R.font.robotobold);
				} else if (style != 2) {
					if (style != 3) {
						loadFont = ResourcesCompat.getFont(context, R.font.robotolight);
					} else {
						loadFont = ResourcesCompat.getFont(context, R.font.robotolight);
					}
				} else {
					loadFont = ResourcesCompat.getFont(context, R.font.robotolightitalic);
				}
				// Fall back to the platform typeface when the bundled font is missing
				if (loadFont == null) {
					loadFont = Typeface.defaultFromStyle(style);
				}
				Intrinsics.checkNotNullExpressionValue(loadFont, "{\n\n            when (sty\u2026)\n            }\n        }");
			} catch (RuntimeException unused) {
				loadFont = Typeface.defaultFromStyle(style);
				Intrinsics.checkNotNullExpressionValue(loadFont, "{\n\n            Typeface.\u2026romStyle(style)\n        }");
			}
			setTypeface(loadFont);
		}
	}

	/**
	 * Works from the given style number rather than the view's current typeface. It ends with the
	 * one-argument setTypeface, which this class does not override.
	 */
	public final void setFont(int style) {
		if (isInEditMode()) return;
		Context context = getContext();
		Intrinsics.checkNotNullExpressionValue(context, "context");
		Intrinsics.checkNotNullParameter(context, "context");
		Typeface loadFont;
		try {
			if (style == 1) {
				loadFont = ResourcesCompat.getFont(context, R.font.robotobold);
			} else if (style != 2) {
				if (style != 3) {
					loadFont = ResourcesCompat.getFont(context, R.font.robotolight);
				} else {
					loadFont = ResourcesCompat.getFont(context, R.font.robotolight);
				}
			} else {
				loadFont = ResourcesCompat.getFont(context, R.font.robotolightitalic);
			}
			// Fall back to the platform typeface when the bundled font is missing
			if (loadFont == null) {
				loadFont = Typeface.defaultFromStyle(style);
			}
			Intrinsics.checkNotNullExpressionValue(loadFont, "{\n\n            when (sty\u2026)\n            }\n        }");
		} catch (RuntimeException unused) {
			loadFont = Typeface.defaultFromStyle(style);
			Intrinsics.checkNotNullExpressionValue(loadFont, "{\n\n            Typeface.\u2026romStyle(style)\n        }");
		}
		setTypeface(loadFont);
	}

	/**
	 * Runs applyFontStyle after the base view is built, so the style it already holds decides the
	 * font.
	 */
	public CustomTextView(Context paramContext) {
		super(paramContext);
		Intrinsics.checkNotNullParameter(paramContext, "paramContext");
		new LinkedHashMap<>();
		applyFontStyle();
	}

	public CustomTextView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		Intrinsics.checkNotNullParameter(paramContext, "paramContext");
		new LinkedHashMap<>();
		applyFontStyle();
	}

	public CustomTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		Intrinsics.checkNotNullParameter(paramContext, "paramContext");
		new LinkedHashMap<>();
		applyFontStyle();
	}

	@Override
	public void setTextAppearance(int i) {
		super.setTextAppearance(i);
		applyFontStyle();
	}

	/**
	 * The typeface argument is dropped. For example, setTypeface(someFont, Typeface.ITALIC) shows
	 * robotolightitalic whatever someFont is.
	 */
	@Override
	public void setTypeface(Typeface paramTypeface, int paramInt) {
		setFont(paramInt);
	}
}
