/*
 * A text view whose alpha shows its state: 0.7 when pressed or disabled, 1.0 otherwise. The
 * constructors, invalidate and setEnabled set it from isEnabled(), while setPressed also takes the
 * pressed state into account.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

public final class CustomClickTextView extends CustomTextView {
    public CustomClickTextView(final Context paramContext) {
        super(paramContext);
        Intrinsics.checkNotNullParameter(paramContext, "paramContext");
        updateAlpha();
    }

    public CustomClickTextView(final Context paramContext,
                               final AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        Intrinsics.checkNotNullParameter(paramContext, "paramContext");
        updateAlpha();
    }

    public CustomClickTextView(
        final Context context,
        final AttributeSet paramAttributeSet,
        final int paramInt) {
        super(context, paramAttributeSet, paramInt);
        Intrinsics.checkNotNullParameter(context, "paramContext");
        updateAlpha();
    }

    public final void updateAlpha() {
        setAlpha(isEnabled() ? 1.0f : 0.7f);
    }

    @Override
    public void invalidate() {
        // Reapplies the alpha from isEnabled() on each redraw request, without looking at the
        // pressed state.
        super.invalidate();
        updateAlpha();
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(isEnabled() ? 1.0f : 0.7f);
    }

    @Override
    public void setPressed(final boolean pressed) {
        // Alpha is set before the pressed state is passed on; a disabled view stays at 0.7 after
        // release.
        setAlpha(pressed || !isEnabled() ? 0.7f : 1.0f);
        super.setPressed(pressed);
    }
}
