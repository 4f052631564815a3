/*
 * Resizes the given colour view to each level it reports, using the level as the height in pixels
 * and keeping the full parent width.
 */
package app.message;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import au.com.dortelio.ui.view.HomeColorView;

public final class ColorHeightListener implements HomeColorView.LevelListener {

    public final HomeColorView messageView;

    public ColorHeightListener(HomeColorView homeColorView) {
        this.messageView = homeColorView;
    }

    @Override
    public void onLevelChanged(int i) {
        messageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, i));
    }
}
