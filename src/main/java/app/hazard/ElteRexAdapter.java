/*
 * Binds hazard records from the list adapter's inherited data list into rows built from the
 * item_hazard_log layout. onCreateViewHolder inflates a row and wraps it in a HazardViewHolder,
 * which looks up the five text views once and gives the row a DispatchClickListener.
 * onBindViewHolder then fills those views for a position, turning the numeric priority into a
 * label and a background colour. Row taps go to the click listener taken from the constructor's
 * context.
 */
package app.hazard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.HazardEntity;
import au.com.dortelio.smartplayel.R;

import app.api.BaseListAdapter;
import app.clicks.DispatchClickListener;
import listener.ItemClickListener;

import java.util.List;

public final class ElteRexAdapter extends BaseListAdapter {
    /**
     * The context must implement ItemClickListener; if it does not, the cast throws a
     * ClassCastException while the adapter is being built.
     */
    public ElteRexAdapter(final Context ctx, final List<HazardEntity> devices) {
        context = ctx;
        setItems(devices);
        clickListener = (ItemClickListener) ctx;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder,
        final int position) {
        final HazardViewHolder viewHolder = (HazardViewHolder) holder;
        // Each item in dataList must be a HazardEntity, because the cast throws on any other type.
        final HazardEntity entity = (HazardEntity) dataList.get(position);
        viewHolder.issueText.setText(entity.getIssue());
        viewHolder.staffText.setText(entity.getStaff());
        // The due-date row reads as the hazard_due_date label, a colon and the raw date text.
        viewHolder.dateText.setText(String.format("%s: %s", getContext().getString(R.string.hazard_due_date), entity.getDueDate()));
        viewHolder.statusText.setText(entity.getStatus());
        // These defaults stay in place for any priority outside 1 to 5, which gives an empty label
        // on colorPrimary. For example, a priority of 3 gives the medium label on the medium
        // colour, and 0 falls through the switch with the defaults.
        String priority = "";
        int color = R.color.colorPrimary;
        switch (entity.getPriority()) {
            case 1:
                priority = getContext().getString(R.string.very_low);
                color = R.color.very_low;
                break;
            case 2:
                priority = getContext().getString(R.string.low);
                color = R.color.low;
                break;
            case 3:
                priority = getContext().getString(R.string.medium);
                color = R.color.medium;
                break;
            case 4:
                priority = getContext().getString(R.string.high);
                color = R.color.high;
                break;
            case 5:
                priority = getContext().getString(R.string.very_high);
                color = R.color.very_high;
                break;

        }
        // An empty due date hides the whole date row rather than showing a bare label. getDueDate
        // must not return null, because isEmpty is called on it directly.
        viewHolder.dateText.setVisibility(entity.getDueDate().isEmpty() ? View.GONE : View.VISIBLE);
        viewHolder.priorityText.setText(priority);
        // The colour holds a resource id, so it is resolved to an actual colour value before it is
        // applied.
        viewHolder.priorityText.setBackgroundColor(ContextCompat.getColor(getContext(), color));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent,
        final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_hazard_log, parent, false);
        return new HazardViewHolder(view);
    }

    public final class HazardViewHolder extends RecyclerView.ViewHolder {
        public final TextView issueText;
        public final TextView staffText;
        public final TextView dateText;
        public final TextView priorityText;
        public final TextView statusText;

        public HazardViewHolder(@NonNull final View view) {
            super(view);
            issueText = view.findViewById(R.id.item_hazard_log_tv_issue);
            staffText = view.findViewById(R.id.item_hazard_log_tv_staff);
            dateText = view.findViewById(R.id.item_hazard_log_tv_date);
            priorityText = view.findViewById(R.id.item_hazard_log_tv_priority);
            statusText = view.findViewById(R.id.item_hazard_log_tv_status);
            view.setOnClickListener(new DispatchClickListener(ElteRexAdapter.this, this, view));
        }
    }
}
