/*
 * Handles a long press on the list row at a fixed position. If the owner swipes on long click and
 * has a non-negative swipe action, it finds the row's front view and swipes it open, unless that
 * row is already open. Otherwise it passes the position to the owner's handleLongClick.
 */
package app.view.selection;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class ItemLongClickListener implements View.OnLongClickListener {
   public final SwipeListFragment owner;
   public final int position;

   public ItemLongClickListener(SwipeListFragment owner, int position) {
      this.owner = owner;
      this.position = position;
   }

   @Override
   public final boolean onLongClick(View v) {
      if (owner.swipeOnLongClick) {
         if (owner.swipeAction >= 0) {
            try {
               ViewGroup listView = owner.listView;
               View itemView = null;
               if (listView != null) {
                  LinearLayoutManager layoutManager = owner.layoutManager;
                  // Child index inside the list is the adapter position minus the first shown position.
                  View child = listView.getChildAt(position - layoutManager.findFirstVisibleItemPosition());
                  // For example, position 7 with first visible position 5 gives child index 2. The
                  // child is null when the row is off screen, and then nothing is swiped.
                  if (child != null) {
                     itemView = child.findViewById(owner.frontViewId);
                  }
               }
               // openedStates is indexed by adapter position, and a row that is already open is
               // left alone.
               if (itemView != null && !owner.openedStates.get(position).booleanValue()) {
                  owner.swipeItem(itemView, true, false, position);
               }
            } catch (Exception e) {
               // Failures while locating the row are ignored.
            }
         }
      } else {
         owner.handleLongClick(position);
      }
      // Returning false leaves the long press unconsumed.
      return false;
   }
}
