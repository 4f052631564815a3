/*
 * Shows a list of BaseEntity items as rows with a tick box beside the group title, inflated from
 * item_form_details_select_children. Each bind copies the entity's checked flag into the box and
 * attaches a new ViewClickListener for that entity. getSelectedChildren later reads the checked
 * flags back from the entities, not from the boxes, so the selection lives in the entities.
 */
package app.forms.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.api.ViewClickListener;
import app.resources.ViewIds;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public final class ChildSelectAdapter extends BaseListAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new ChildSelectViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_form_details_select_children, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Both casts assume the holder came from onCreateViewHolder and that every item in
        // dataList is a BaseEntity; anything else throws ClassCastException.
        final ChildSelectViewHolder childHolder = (ChildSelectViewHolder) holder;
        final BaseEntity entity = (BaseEntity) dataList.get(position);
        childHolder.checkBox.setChecked(entity.isChecked());
        childHolder.nameText.setText(entity.getGroupTitle());
        // The listener is replaced on every bind, so a recycled row never acts on the entity it
        // showed before.
        childHolder.checkBox.setOnClickListener(new ViewClickListener(entity));
    }

    public ChildSelectAdapter(List<? extends BaseEntity> items)  {
        setItems(items);
    }

    /**
     * The children whose tick box is ticked, in list order.
     */
    public final List<BaseEntity> getSelectedChildren() {
        // A new list on each call, which is empty when nothing is ticked or the adapter has no
        // items.
        List<BaseEntity> selected = new ArrayList<>();
        for (Object item : dataList) {
            BaseEntity child = (BaseEntity) item;
            if (child.isChecked()) {
                selected.add(child);
            }
        }
        return selected;
    }

    public final class ChildSelectViewHolder extends RecyclerView.ViewHolder {

        public final CheckBox checkBox;
        public final TextView nameText;

        public ChildSelectViewHolder(View view) {
            super(view);

            checkBox = (CheckBox) view.findViewById(ViewIds.item_form_details_cbx_select_children);
            // The view is cast to CustomTextView, so the layout must use that class for this id.
            nameText = (CustomTextView) view.findViewById(ViewIds.item_form_details_text_children_name);
        }
    }
}
