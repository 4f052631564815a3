/*
 * Appends the text from pos up to the current match's start to the list, and returns the match's
 * end so the next scan can resume there.
 */
package au.com.dortelio.entity;

import java.util.ArrayList;
import java.util.regex.Matcher;

public final class MatchTextAppender {
    public static int appendTextBeforeMatch(Matcher matcher, String input, int pos, ArrayList strings) {
        strings.add(input.subSequence(pos, matcher.start()).toString());

        return matcher.end();
    }
}
