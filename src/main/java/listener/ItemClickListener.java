package listener;

import android.view.View;

/**
 * Click on one item of a list: the item, the view clicked and its position in the list.
 */
public interface ItemClickListener extends app.listener.OnItemClickListener {
    void onItemClick(Object item, View view, int position);
}
