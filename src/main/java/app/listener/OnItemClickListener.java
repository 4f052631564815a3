package app.listener;

import android.view.View;

/**
 * Click on one item of a list, as the adapters in app.clicks call it; listener.ItemClickListener is this type.
 */
public interface OnItemClickListener {
    void onItemClick(Object item, View view, int position);
}
