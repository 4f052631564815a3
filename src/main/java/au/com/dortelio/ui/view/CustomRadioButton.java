/*
 * A radio button that replaces its typeface with a bundled Roboto font chosen from the current
 * style, and drops to 0.7 alpha while disabled. Each constructor and setTextAppearance call
 * applyFontStyle, which reads the current typeface's style and loads the matching font.
 * setTypeface(Typeface, int) runs the same mapping from the style number alone. The stored
 * checkedChangeListener lets setChecked(checked, false) detach and reattach the listener, so a
 * change made in code fires no callback.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.res.ResourcesCompat;

import au.com.dortelio.smartplayel.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

public final class CustomRadioButton extends AppCompatRadioButton {
    /**
     * Kept up to date by setOnCheckedChangeListener, so setChecked(checked, false) can put the
     * same listener back after muting it.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * The font swap runs only while the button is enabled, outside the layout editor, and with a
     * non-null typeface. A disabled button only gets alpha 0.7 and keeps its current font.
     */
    public final void applyFontStyle() {
        if (!isEnabled()) {
            setAlpha(0.7f);
        } else {
            setAlpha(1.0f);
            if (isInEditMode()) return;
            Typeface typeface = getTypeface();
            if (typeface != null) {
                int style = typeface.getStyle();
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                Intrinsics.checkNotNullParameter(context, "context");
                Typeface loadFont;
                try {
                    // Style numbers follow the Typeface constants. 1 (BOLD) loads robotobold and 2
                    // (ITALIC) loads robotolightitalic. 3 (BOLD_ITALIC), 0 (NORMAL) and any other
                    // value all load robotolight.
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
                    // Any RuntimeException from loading the font resource also falls back to the
                    // platform typeface of the same style.
                    loadFont = Typeface.defaultFromStyle(style);
                    Intrinsics.checkNotNullExpressionValue(loadFont, "{\n\n            Typeface.\u2026romStyle(style)\n        }");
                }
                setTypeface(loadFont);
            }
        }
    }

    /**
     * The typeface argument is ignored: only the style number picks the font, with the same
     * mapping and fallbacks as applyFontStyle. For example, setTypeface(anyFont, 1) ends with
     * robotobold, passed to the one-argument setTypeface.
     */
    @Override
    public void setTypeface(Typeface paramTypeface, int paramInt) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        Intrinsics.checkNotNullParameter(context, "context");
        Typeface loadFont;
        try {
            if (paramInt == 1) {
                loadFont = ResourcesCompat.getFont(context, R.font.robotobold);
            } else if (paramInt != 2) {
                if (paramInt != 3) {
                    loadFont = ResourcesCompat.getFont(context, R.font.robotolight);
                } else {
                    loadFont = ResourcesCompat.getFont(context, R.font.robotolight);
                }
            } else {
                loadFont = ResourcesCompat.getFont(context, R.font.robotolightitalic);
            }
            // Fall back to the platform typeface when the bundled font is missing
            if (loadFont == null) {
                loadFont = Typeface.defaultFromStyle(paramInt);
            }
            Intrinsics.checkNotNullExpressionValue(loadFont, "{\n\n            when (sty\u2026)\n            }\n        }");
        } catch (RuntimeException unused) {
            loadFont = Typeface.defaultFromStyle(paramInt);
            Intrinsics.checkNotNullExpressionValue(loadFont, "{\n\n            Typeface.\u2026romStyle(style)\n        }");
        }
        setTypeface(loadFont);
    }

    public CustomRadioButton(Context context) {
        super(context);
        new LinkedHashMap<>();
        applyFontStyle();
    }

    public CustomRadioButton(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        new LinkedHashMap<>();
        applyFontStyle();
    }

    public CustomRadioButton(Context context, AttributeSet attributeset, int paramInt) {
        super(context, attributeset, paramInt);
        new LinkedHashMap<>();
        applyFontStyle();
    }

    /**
     * With notify false, the listener is removed through super so the stored field survives, the
     * state changes silently, and the stored listener is restored. Going through this class's
     * override instead would overwrite the field with null.
     */
    public final void setChecked(boolean checked, boolean notify) {
        if (!notify) {
            super.setOnCheckedChangeListener(null);
            setChecked(checked);
            super.setOnCheckedChangeListener(checkedChangeListener);
        } else {
            setChecked(checked);
        }
    }

    /**
     * Only the alpha follows the new state; the font is not reapplied here.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(!isEnabled() ? 0.7f : 1.0f);
    }

    /**
     * Only the icon is shown, on the right, and setCompoundDrawables needs its bounds already set.
     * setError(null) passes a null icon, which clears it.
     */
    @Override
    public void setError(CharSequence error, Drawable drawable) {
        setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * The field must be set as well as the base listener, so that the silent setChecked path
     * restores the latest one.
     */
    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * A text appearance can replace the typeface, so the bundled font is picked again from the new
     * style.
     */
    @Override
    public void setTextAppearance(int i) {
        super.setTextAppearance(i);
        applyFontStyle();
    }
}
