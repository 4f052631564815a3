/*
 * Touch listener shared as one instance. On press it asks the root's navigation view not to
 * intercept touches, and on lift it releases that request. Every event is passed on to the touched
 * view and reported as consumed.
 */
package app.diary2;

import android.view.MotionEvent;
import android.view.View;

import au.com.dortelio.smartplayel.R;

import com.google.android.material.navigation.NavigationView;

public final class NavigationTouchListener implements View.OnTouchListener {

    public static final NavigationTouchListener INSTANCE = new NavigationTouchListener();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int i = MenuAdapter.ITEM_TYPE_DEFAULT;
        int action = event.getAction();
        View rootView = v.getRootView();
        // The navigation view is looked up on every event; if it is not found, the event is still
        // passed on.
        NavigationView nav = rootView != null ?
                (NavigationView) rootView.findViewById(R.id.navigation_view) : null;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (nav != null) nav.requestDisallowInterceptTouchEvent(true);
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (nav != null) nav.requestDisallowInterceptTouchEvent(false);
                break;
            }
        }
        // Calling the view's own onTouchEvent keeps its scrolling working, even though this
        // listener returns true.
        v.onTouchEvent(event);
        return true;
    }

}
