/*
 * Stand-in for the helper MaterialScrollBar uses to relate a scroll bar (its track, with its
 * handle) to the list it scrolls; the registry does not serve the library. The app reads
 * track.getHeight() and track.handle.getHeight() through it.
 */
package com.turingtechnologies.materialscrollbar;

public class ScrollHelper {

    public final MaterialScrollBar track;

    public ScrollHelper(MaterialScrollBar track) {
        this.track = track;
    }
}
