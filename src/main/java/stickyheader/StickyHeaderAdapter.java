package stickyheader;

/**
 * An adapter whose rows fall into sections, each named by a title such as the first letter of the
 * row's name.
 */
public interface StickyHeaderAdapter<T> {
    T getSectionTitle(int position);
}
