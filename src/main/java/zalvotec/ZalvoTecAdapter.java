/*
 * Binds injury records to list rows showing incident date, location and whether a parent has
 * signed. The constructor and updateData feed the shared item list, and onCreateViewHolder takes
 * its context from the parent before inflating. Each bind wires the row to a ListClickListener
 * carrying the record and its position.
 */
package zalvotec;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.InjuryEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomTextView;

import app.api.BaseListAdapter;
import app.clicks.ListClickListener;
import listener.ItemClickListener;
import app.resources.ViewIds;

import java.util.List;

public final class ZalvoTecAdapter extends BaseListAdapter {

    public ZalvoTecAdapter(Context mContext, List<InjuryEntity> data, ItemClickListener mListener) {
        this.context = mContext;
        setItems(data);
        clickListener = mListener;
    }

    /** Shows the given reports in place of the current ones; the caller notifies the change. */
    public final void updateData(List<InjuryEntity> data) {
        setItems(data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        InjuryEntity item = (InjuryEntity) dataList.get(position);
        holder.dateText.setText(item.getIncidentDate());
        holder.locationText.setText(item.getLocation());

        String parentSignature = item.getParentSignature();
        // A null or empty signature counts as unsigned and is shown in red; any other value shows
        // the signed text in the signed colour.
        if (parentSignature == null || parentSignature.length() == 0) {
            holder.signatureText.setText(R.string.not_signed);
            holder.signatureText.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.red)
            );
        } else {
            holder.signatureText.setText(R.string.signed);
            holder.signatureText.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.colorSigned)
            );
        }

        // A new listener on each bind captures the record and position of this binding, replacing
        // the one set for a previous record on a recycled row.
        holder.itemLayout.setOnClickListener(new ListClickListener(this, item, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Setting the context here makes getContext in onBindViewHolder return the parent's
        // context, which is used for the signature colours.
        setContext(parent.getContext());
        View v = LayoutInflater.from(getContext())
                .inflate(R.layout.item_parent_incident_reports, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Holds the row's clickable container and its three text fields, looked up once when the row
     * is created.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public final View itemLayout;
        public final TextView dateText;
        public final TextView locationText;
        public final TextView signatureText;

        public ViewHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout) view.findViewById(ViewIds.item_parent_incident_reports_item);
            dateText = (CustomTextView) view.findViewById(ViewIds.item_parent_incident_reports_date);
            locationText = (CustomTextView) view.findViewById(ViewIds.item_parent_incident_reports_location);
            signatureText = (CustomTextView) view.findViewById(ViewIds.item_parent_incident_reports_signature);
        }
    }
}
