/*
 * Adds the text from pos to the end of input to the list; when pos equals the input's length, the
 * added string is empty.
 */
package au.com.dortelio.entity;

import java.util.ArrayList;

public final class TextTailAppender {
    public static void appendTextFrom(String input, int pos, ArrayList strings) {
        strings.add(input.subSequence(pos, input.length()).toString());
    }
}
