package app.attendance;

/**
 * Returns the part of a string from {@code start} up to {@code index + len}.
 */
public final class SubSequenceHelper {
    /**
     * Example: index 2, len 3, start 0 on "abcdef" gives "abcde". Throws if index + len exceeds
     * the length or is below start.
     */
    public static String subSequence(final int index, final int len, final String str, final int start) {
        String normalized = str.subSequence(start, index + len).toString();
        return normalized;
    }
}
