/*
 * Shared click listener whose handler only reads a constant, so clicks on the front view do
 * nothing.
 */
package app.casual;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
        int tag = NorroTiaAdapter.ViewHolder.DEFAULT_TAG;
    }
}
