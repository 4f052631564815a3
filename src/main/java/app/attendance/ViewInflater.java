/*
 * Inflates a layout resource with the LayoutInflater of the parent's context, after a Kotlin
 * non-null check on parent that uses label as the parameter name in its error message.
 */
package app.attendance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class ViewInflater {
    public static View inflateLayout(
            final ViewGroup parent,
            final String label,
            final int layoutRes,
            final ViewGroup root,
            final boolean attach) {
        Intrinsics.checkNotNullParameter(parent, label);
        // With attach false, as the adapter passes, root only supplies layout params, and the
        // returned view is the inflated layout rather than root.
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attach);
    }

    // The same as inflateLayout, under the name its other callers use.
    public static View inflate(
            final ViewGroup parent,
            final String label,
            final int layoutRes,
            final ViewGroup root,
            final boolean attach) {
        return inflateLayout(parent, label, layoutRes, root, attach);
    }
}
