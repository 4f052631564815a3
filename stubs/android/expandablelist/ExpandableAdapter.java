/*
 * Stand-in for the expandable-list library's RecyclerView adapter, which is not served (the app
 * reaches it under several cut-short names: j8.b_2, j8.ExpandableAdapter, expandable.*,
 * app.expandable.*). Written from the app's callers: the rows are group headers, each followed by
 * its children while the group is expanded; a tap on a header expands or collapses it. Expanded
 * state is kept per group itemId, so a reload keeps it. Subclasses create and bind the two kinds
 * of holders.
 */
package expandablelist;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import expandablemodel.ExpandableGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ExpandableAdapter<G extends ExpandableGroup<C>, C, GVH extends GroupViewHolder<G, C>,
        CVH extends ChildViewHolder<C>> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;

    /** Told when a group header is tapped, and of the row to scroll to after a group expands. */
    public interface Listener {
        void onItemSelected(int groupIndex);

        void onIndexScrolled(int position);
    }

    /** The groups, in order. */
    public List<G> items;
    /** The groups as given, before any replacement of items. */
    public List<G> sourceItems;
    /** The rows shown: filled by addVisibleGroup. */
    public List<Object> visibleItems = new ArrayList<>();
    /** Expanded state by group itemId. */
    public Map<String, Boolean> expandedStates = new HashMap<>();
    public Listener listener;

    protected ExpandableAdapter(List<? extends G> groups) {
        items = new ArrayList<>(groups);
        sourceItems = items;
        for (G group : items) {
            addVisibleGroup(visibleItems, group, group.isInitiallyExpanded());
        }
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int groupPosition, ExpandableGroup group);

    public abstract void onBindChildViewHolder(CVH holder, int groupPosition, int childPosition, Object child);

    /** Appends the rows of one group (its header, then its children when expanded) to rows. */
    public void addVisibleGroup(List<Object> rows, ExpandableGroup<?> group, boolean expanded) {
        int groupIndex = 0;
        for (Object row : rows) {
            if (((Row) row).childIndex < 0) {
                groupIndex++;
            }
        }
        expandedStates.put(group.itemId(), expanded);
        rows.add(new Row(group, groupIndex, -1));
        List<?> children = group.getChildList();
        if (expanded && children != null) {
            for (int i = 0; i < children.size(); i++) {
                rows.add(new Row(group, groupIndex, i));
            }
        }
    }

    public void expandGroup(int groupIndex) {
        setExpanded(groupIndex, true);
    }

    public void expandAll() {
        setAll(true);
    }

    public void collapseAll() {
        setAll(false);
    }

    /** The index of the group that the row at this adapter position belongs to, or -1. */
    public int getParentPosition(int adapterPosition) {
        if (adapterPosition < 0 || adapterPosition >= visibleItems.size()) {
            return -1;
        }
        return ((Row) visibleItems.get(adapterPosition)).groupIndex;
    }

    private boolean isExpanded(ExpandableGroup<?> group) {
        Boolean expanded = expandedStates.get(group.itemId());
        return expanded != null ? expanded : group.isInitiallyExpanded();
    }

    private void setAll(boolean expanded) {
        List<Object> rows = new ArrayList<>();
        for (Object row : visibleItems) {
            if (((Row) row).childIndex < 0) {
                addVisibleGroup(rows, ((Row) row).group, expanded);
            }
        }
        visibleItems = rows;
        notifyDataSetChanged();
    }

    private void setExpanded(int groupIndex, boolean expanded) {
        int headerPosition = -1;
        for (int i = 0; i < visibleItems.size(); i++) {
            Row row = (Row) visibleItems.get(i);
            if (row.childIndex < 0 && row.groupIndex == groupIndex) {
                headerPosition = i;
                break;
            }
        }
        if (headerPosition < 0) {
            return;
        }
        Row header = (Row) visibleItems.get(headerPosition);
        if (isExpanded(header.group) == expanded) {
            return;
        }
        expandedStates.put(header.group.itemId(), expanded);
        List<?> children = header.group.getChildList();
        int count = children == null ? 0 : children.size();
        notifyItemChanged(headerPosition);
        if (expanded) {
            for (int i = 0; i < count; i++) {
                visibleItems.add(headerPosition + 1 + i, new Row(header.group, groupIndex, i));
            }
            notifyItemRangeInserted(headerPosition + 1, count);
            if (listener != null) {
                listener.onIndexScrolled(headerPosition);
            }
        } else {
            for (int i = 0; i < count; i++) {
                visibleItems.remove(headerPosition + 1);
            }
            notifyItemRangeRemoved(headerPosition + 1, count);
        }
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ((Row) visibleItems.get(position)).childIndex < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            final GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Row row = (Row) visibleItems.get(position);
                boolean expand = !isExpanded(row.group);
                setExpanded(row.groupIndex, expand);
                holder.expanded = expand;
                holder.onExpandStateChanged(expand);
                if (listener != null) {
                    listener.onItemSelected(row.groupIndex);
                }
            });
            return holder;
        }
        CVH holder = onCreateChildViewHolder(parent, viewType);
        holder.expandableAdapter = this;
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Row row = (Row) visibleItems.get(position);
        if (row.childIndex < 0) {
            GVH groupHolder = (GVH) holder;
            groupHolder.expanded = isExpanded(row.group);
            onBindGroupViewHolder(groupHolder, row.groupIndex, row.group);
        } else {
            onBindChildViewHolder((CVH) holder, row.groupIndex, row.childIndex,
                    row.group.getChildList().get(row.childIndex));
        }
    }

    /** One shown row: a group header (childIndex -1) or one of its children. */
    private static final class Row {
        final ExpandableGroup<?> group;
        final int groupIndex;
        final int childIndex;

        Row(ExpandableGroup<?> group, int groupIndex, int childIndex) {
            this.group = group;
            this.groupIndex = groupIndex;
            this.childIndex = childIndex;
        }
    }
}
