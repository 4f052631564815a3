/*
 * A check box that swaps its font for a bundled Roboto face chosen by the current typeface style,
 * and drops to 0.7 alpha when disabled. Each constructor and setTextAppearance call
 * applyFontStyle, and setTypeface(Typeface, int) repeats the same style mapping. The listener
 * passed to setOnCheckedChangeListener is also kept in a field, so setChecked(boolean, boolean)
 * can detach it for a silent change and attach it again.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import au.com.dortelio.smartplayel.R;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.res.ResourcesCompat;

public final class CustomCheckbox extends AppCompatCheckBox {
    /**
     * Mirrors the listener given to setOnCheckedChangeListener; only setChecked(boolean, boolean)
     * reads it.
     */
    public OnCheckedChangeListener checkedChangeListener;

    public CustomCheckbox(final Context paramContext) {
        super(paramContext);
        Intrinsics.checkNotNullParameter(paramContext, "context");
        applyFontStyle();
    }

    public CustomCheckbox(final Context paramContext,
                          final AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        Intrinsics.checkNotNullParameter(paramContext, "context");
        applyFontStyle();
    }

    public CustomCheckbox(final Context paramContext,
                          final AttributeSet paramAttributeSet,
                          final int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        Intrinsics.checkNotNullParameter(paramContext, "context");
        applyFontStyle();
    }

    public final void applyFontStyle() {
        // A disabled box only gets the dimmed alpha; its font is left as it is.
        if (!isEnabled()) {
            setAlpha(0.7f);
            return;
        }
        setAlpha(1.0f);
        if (isInEditMode()) {
            return;
        }
        final Typeface t = getTypeface();
        // In the layout editor preview, or with no current typeface, the font stays unchanged.
        if (t == null) {
            return;
        }
        // Only the style bits of the current typeface are kept and its family is replaced.
        // Example: a bold typeface gives R.font.robotobold.
        int st = t.getStyle();
        final Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // Map the style to a bundled Roboto font, falling back to the platform default
        Typeface styled;
        try {
            switch (st) {
                case Typeface.BOLD:
                    styled = ResourcesCompat.getFont(context, R.font.robotobold);
                    break;
                case Typeface.ITALIC:
                    styled = ResourcesCompat.getFont(context, R.font.robotolightitalic);
                    break;
                case Typeface.BOLD_ITALIC:
                    styled = ResourcesCompat.getFont(context, R.font.robotolight);
                    break;
                default:
                    styled = ResourcesCompat.getFont(context, R.font.robotolight);
                    break;
            }
            // getFont can return null or throw; either way the platform default face with the same
            // style is used.
            if (styled == null) {
                styled = Typeface.defaultFromStyle(st);
            }
        } catch (final RuntimeException e) {
            styled = Typeface.defaultFromStyle(st);
        }
        // The one-argument overload, so the two-argument override below is not entered again.
        setTypeface(styled);
    }

    @Override
    public void setTypeface(final Typeface typeface, final int style) {
        // The typeface argument is not used; style alone picks the font, with the same table and
        // fallback as applyFontStyle.
        final Context context = getContext();
        // Map the style to a bundled Roboto font, falling back to the platform default
        Typeface styled;
        try {
            switch (style) {
                case Typeface.BOLD:
                    styled = ResourcesCompat.getFont(context, R.font.robotobold);
                    break;
                case Typeface.ITALIC:
                    styled = ResourcesCompat.getFont(context, R.font.robotolightitalic);
                    break;
                case Typeface.BOLD_ITALIC:
                    styled = ResourcesCompat.getFont(context, R.font.robotolight);
                    break;
                default:
                    styled = ResourcesCompat.getFont(context, R.font.robotolight);
                    break;
            }
            if (styled == null) {
                styled = Typeface.defaultFromStyle(style);
            }
        } catch (final RuntimeException e) {
            styled = Typeface.defaultFromStyle(style);
        }
        setTypeface(styled);
    }

    public final void setChecked(final boolean checked,
                                 final boolean fromUser) {
        // The listener is swapped through super, not through the override, so
        // checkedChangeListener still holds the listener that is put back afterwards.
        if (!fromUser) {
            // Change the state without notifying the listener
            super.setOnCheckedChangeListener(null);
            setChecked(checked);
            super.setOnCheckedChangeListener(checkedChangeListener);
        } else {
            setChecked(checked);
        }
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        // Alpha follows isEnabled() after the change: 1.0 enabled, 0.7 disabled. Unlike
        // applyFontStyle, the font is not reapplied.
        setAlpha(isEnabled() ? 1.0f : 0.7f);
    }

    @Override
    public void setError(final CharSequence error,
                         final Drawable icon) {
        // The error text is not shown; only the icon goes at the end position. setError(null)
        // passes a null icon, which clears it.
        setCompoundDrawables(null, null, icon, null);
    }

    @Override
    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        // Stored before it is passed on, so a later silent setChecked can attach it again.
        checkedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setTextAppearance(final int resId) {
        // A text appearance can change the typeface, so the Roboto mapping is applied again.
        super.setTextAppearance(resId);
        applyFontStyle();
    }
}
