package app.collage;

import android.view.View;

import app.editmedia.CollageAdapter;

/**
 * A tap on a collage card: the adapter's listener gets the card and its position, and moves the
 * selection there.
 */
public final class CollageClickListener implements View.OnClickListener {
    public final CollageAdapter adapter;
    public final int position;

    public CollageClickListener(CollageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemClick(null, view, position);
        }
    }
}
