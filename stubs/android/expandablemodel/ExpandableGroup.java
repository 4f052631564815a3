/*
 * Stand-in for the expandable-list library's group model, which is not served (the app reaches
 * it under several cut-short names: k8.b_2, k8.ExpandableGroup, expandable.ExpandableGroup).
 * Written from the app's callers: a group is known by its itemId, may start expanded, and holds
 * its child rows.
 */
package expandablemodel;

import java.util.List;

public interface ExpandableGroup<C> {
    /** Key under which the adapter remembers whether this group is expanded. */
    String itemId();

    boolean isInitiallyExpanded();

    List<C> getChildList();
}
