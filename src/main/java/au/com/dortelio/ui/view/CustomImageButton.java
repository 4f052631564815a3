/*
 * An image view that shows its state through alpha: 0.5 when disabled, 0.7 while pressed, 1.0
 * otherwise. CircularImageView extends it and inherits this behaviour.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.jvm.internal.Intrinsics;

public class CustomImageButton extends AppCompatImageView {
    public CustomImageButton(final Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public CustomImageButton(final Context context,
                             final AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public CustomImageButton(final Context context,
                             final AttributeSet attrs,
                             final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // Alpha follows the argument and is set before super applies the state.
        setAlpha(enabled ? 1f : .5f);
        super.setEnabled(enabled);
    }

    @Override
    public void setPressed(final boolean pressed) {
        // Pressed takes precedence over disabled: a disabled view shows 0.7 while pressed and goes
        // back to 0.5 on release.
        setAlpha(pressed ? 0.7f : isEnabled() ? 1.0f : .5f);
        super.setPressed(pressed);
    }
}
