/*
 * Stand-in for MaterialChipsInput's FilterableListView, which the registry does not serve: the
 * list of choices a ChipsInput shows under its text field while the user types.
 */
package com.pchmn.materialchips.views;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.widget.ListView;

public class FilterableListView extends ListView {

    private static final int FADE_MS = 200;

    public FilterableListView(Context context) {
        super(context);
    }

    public void fadeIn() {
        if (getVisibility() == VISIBLE) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(FADE_MS);
        startAnimation(animation);
        setVisibility(VISIBLE);
    }

    public void fadeOut() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(FADE_MS);
        startAnimation(animation);
        setVisibility(GONE);
    }
}
