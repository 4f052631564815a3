package au.com.dortelio.ui.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class LinearLayoutManagerWrapper extends LinearLayoutManager {
    @Override
    public boolean Q0() {
        return false;
    }

    /**
     * The context is accepted but unused; only orientation and reverseLayout reach the superclass.
     */
    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        super(orientation, reverseLayout);
    }

}
