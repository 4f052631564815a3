/*
 * Input filter shared through instance that keeps an inserted piece of text only if every
 * character is an ASCII letter, digit or space, and otherwise drops the whole piece.
 */
package app.adapter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public final class AlphanumericFilter implements InputFilter
{
    public static final AlphanumericFilter instance;
    
    @Override
    public CharSequence filter(final CharSequence charSequence, final int n, final int n2, final Spanned spanned, final int n3, final int n4) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charSequence, "charSequence");
        final String regex = "[a-zA-Z 0-9]+";
        final Pattern compile = Pattern.compile(regex);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(compile, "compile(pattern)");
        final String input = charSequence.toString();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(compile, "nativePattern");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(input, "input");
        // The whole source is matched, not just the n to n2 range; for example "ab 12" passes
        // unchanged while "ab-1" returns "", discarding all of it.
        return compile.matcher(input).matches() ? charSequence.toString() : "";
    }
    
    static {
        instance = new AlphanumericFilter();
    }
}
