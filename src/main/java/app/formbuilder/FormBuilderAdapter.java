/*
 * Lists form entries in a RecyclerView, showing each form's name and description. Row taps go
 * through ViewClickListener2 to the adapter's click listener. The constructor takes that listener
 * from the context it is given.
 */
package app.formbuilder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ViewClickListener2;
import listener.ItemClickListener;
import app.resources.ViewIds;
import au.com.dortelio.entity.FormBuilderEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;

import java.util.List;

public final class FormBuilderAdapter extends BaseListAdapter {

    public FormBuilderAdapter(Context context, List<FormBuilderEntity> formBuilderEntities) {
        this.context = context;
        this.setItems(formBuilderEntities);
        // The context must implement ItemClickListener, or construction fails with
        // ClassCastException.
        clickListener = (ItemClickListener) context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FormHolder formHolder;
        FormBuilderEntity data;

        formHolder = (FormHolder) holder;
        // The items come from setItems in the constructor, so each one is a FormBuilderEntity.
        data = (FormBuilderEntity) dataList.get(position);

        formHolder.nameText.setText(data.getFormName());
        formHolder.descriptionText.setText(data.getFormDescription());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_form_builder, parent, false);
        return new FormHolder(view);
    }

    public final class FormHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;
        public final TextView nameText;
        public final TextView descriptionText;

        public FormHolder(View view) {
            super(view);
            nameText = (CustomClickTextView) view.findViewById(ViewIds.item_form_tv_name);
            descriptionText = (CustomClickTextView) view.findViewById(ViewIds.item_form_tv_description);
            // The whole row, not just its text, is the click target. The listener gets both this
            // adapter and this holder.
            view.setOnClickListener(new ViewClickListener2(FormBuilderAdapter.this, this));
        }
    }
}
