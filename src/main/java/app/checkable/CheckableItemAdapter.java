/*
 * Binds InfoEntity items into RecyclerView rows built from item_document. onCreateViewHolder
 * inflates a row and makes a holder; the holder finds the name and check views and sets the row's
 * click listener. onBindViewHolder then fills those views from the item at the position. The
 * constructor sets the context, the items and the click listener that the base adapter's fields
 * hold.
 */
package app.checkable;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.api.BaseListAdapter;
import app.attendance.ViewClickListener2;
import app.attendance.ViewInflater;
import app.resources.ViewIds;
import au.com.dortelio.entity.InfoEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import listener.ItemClickListener;

/**
 * Lists documents (one row per InfoEntity: its name, with the check mark shown for a checked
 * item). The host activity receives row clicks, so it must implement ItemClickListener.
 */
public final class CheckableItemAdapter extends BaseListAdapter {

    public final class CheckableItemViewHolder extends RecyclerView.ViewHolder {

        public static final int VIEW_TYPE = 0;

        public final TextView nameView;

        public final ImageView checkView;

        public CheckableItemViewHolder(final View view) {
            super(view);
            // The cast requires the item_document view with this id to be a CustomClickTextView,
            // or holder creation throws ClassCastException.
            nameView = (CustomClickTextView) view.findViewById(ViewIds.item_document_tv_doc);
            checkView = (ImageView) view.findViewById(ViewIds.item_document_imv_check);
            // The listener gets both this adapter and this holder, so it can resolve the tapped
            // row when the click happens.
            view.setOnClickListener(new ViewClickListener2(CheckableItemAdapter.this, CheckableItemViewHolder.this));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
        CheckableItemViewHolder holder = (CheckableItemViewHolder) viewholder;
        InfoEntity entity = (InfoEntity) dataList.get(i);
        holder.nameView.setText(entity.getName());
        // GONE takes the mark out of the layout for unchecked items, so it keeps no space.
        holder.checkView.setVisibility(entity.isChecked() ? View.VISIBLE : View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = ViewInflater.inflateLayout(viewGroup, "parent", R.layout.item_document, viewGroup, false);
        return new CheckableItemViewHolder(view);
    }

    public CheckableItemAdapter(BaseActivity baseactivity, List<InfoEntity> list) {
        context = baseactivity;
        setItems(list);
        // Throws ClassCastException at construction if the activity does not implement
        // ItemClickListener.
        clickListener = (ItemClickListener) baseactivity;
    }
}
