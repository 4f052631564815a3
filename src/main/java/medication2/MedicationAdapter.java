/*
 * Shows medication records in a RecyclerView list, one row per entity with its medication name,
 * its child value and the date it was added. Rows are inflated from the medication list layout. A
 * tap on a row's parent layout goes through ViewClickListener2 to the adapter, whose click
 * listener is the hosting context. The data list and the context live in BaseListAdapter and are
 * set through setItems and setContext.
 */
package medication2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ViewClickListener2;
import app.resources.ViewIds;
import au.com.dortelio.entity.MedicationEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;

import listener.ItemClickListener;

import java.util.List;

public final class MedicationAdapter extends BaseListAdapter {

    //region Constructor

    public MedicationAdapter(Context context, List<MedicationEntity> list) {
        super();

        this.context = context;

        // The items are stored before the click listener cast, so a context that is not an
        // ItemClickListener makes the constructor throw a ClassCastException after the list is
        // already set.
        setItems(list);

        // The hosting screen receives the item clicks
        clickListener = (ItemClickListener) context;
    }

    //endregion

    //region RecyclerView.Adapter

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new row resets the adapter's context to the parent's, so inflation uses the
        // RecyclerView's own context.
        setContext(parent.getContext());
        // attachToRoot is false because RecyclerView attaches rows itself; the parent is still
        // passed so the row's layout parameters resolve against it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_medication_list, parent, false);
        return new MedicationHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        MedicationHolder holder = (MedicationHolder) rawHolder;
        // dataList must hold MedicationEntity objects; any other type fails this cast.
        MedicationEntity medication = (MedicationEntity) dataList.get(position);

        holder.nameView.setText(medication.getMedicationName());
        // commentView shows the entity's child value.
        holder.commentView.setText(medication.getChild());
        // Holders are recycled, so a missing date must clear the text, or an older row's date
        // would show; the pattern gives a two-digit day, the short month name, a comma and a
        // four-digit year.
        if (medication.getDateAdded() != null) {
            holder.dateView.setText(medication.getDateAdded().getDateString("dd MMM, yyyy"));
        } else {
            holder.dateView.setText("");
        }
    }

    //endregion

    //region Inner class

    public final class MedicationHolder extends RecyclerView.ViewHolder {

        //region Properties

        public final static int VIEW_TYPE = 0;

        public final TextView nameView;

        public final TextView dateView;

        public final TextView commentView;

        //endregion

        //region Constructor

        public MedicationHolder(View view) {
            super(view);

            // Each lookup is cast to CustomClickTextView, so the layout must hold that type at
            // these IDs, or construction throws a ClassCastException.
            final CustomClickTextView nameView = (CustomClickTextView) view.findViewById(ViewIds.item_medication_list_tv_name);
            this.nameView = nameView;

            final CustomClickTextView commentView = (CustomClickTextView) view.findViewById(ViewIds.item_medication_list_tv_comment);
            this.commentView = commentView;

            final CustomClickTextView dateView = (CustomClickTextView) view.findViewById(ViewIds.item_medication_list_tv_time);
            this.dateView = dateView;
            final RelativeLayout rlParent = view.findViewById(ViewIds.item_medication_list_parent);
            // The holder is an inner class so it can hand MedicationAdapter.this to the listener
            // together with itself.
            rlParent.setOnClickListener(new ViewClickListener2(MedicationAdapter.this, this));

        }

        //endregion

    }

    //endregion

}
