/*
 * Shows outcome entities as icons with check boxes in a RecyclerView. The constructor stores the
 * list through setItems. onCreateViewHolder inflates item_kbc into an IconOutcomeViewHolder, and
 * onBindViewHolder copies each entry's image resource and selected flag onto its holder. Taps on
 * the row layout go to a ClickListener that receives both this adapter and the holder, so
 * selection changes are handled there rather than in this file.
 */
package outcome;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ClickListener;
import app.attendance.ViewInflater;

import au.com.dortelio.entity.OutcomeEntity;
import au.com.dortelio.smartplayel.R;

import java.util.List;

public final class IconOutcomeAdapter extends BaseListAdapter<OutcomeEntity> {
    /**
     * Holds the icon and check box for one row; the views are looked up once in the constructor,
     * so binding only has to set values.
     */
    public final class IconOutcomeViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbImage;
        public CheckBox checkBox;

        public IconOutcomeViewHolder(View itemView) {
            super(itemView);
            initWidgets(itemView);
            initEvents(this);
        }

        private void initWidgets(View itemView) {
            checkBox = itemView.findViewById(R.id.item_kbc_cb);
            thumbImage = itemView.findViewById(R.id.item_kbc_imv_thumb);
        }

        private void initEvents(IconOutcomeViewHolder holder) {
            RelativeLayout layout = itemView.findViewById(R.id.item_kbc_rl);
            layout.setOnClickListener(new ClickListener(IconOutcomeAdapter.this, holder));
        }

    }

    public IconOutcomeAdapter(List<OutcomeEntity> outcomes) {
        setItems(outcomes);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = ViewInflater.inflateLayout(parent, "parent", R.layout.item_kbc, parent, false);
        return new IconOutcomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates IconOutcomeViewHolder.
        IconOutcomeViewHolder outcomeHolder = (IconOutcomeViewHolder) holder;
        OutcomeEntity child = (OutcomeEntity) dataList.get(position);
        outcomeHolder.thumbImage.setImageResource(child.getResId());
        outcomeHolder.checkBox.setChecked(child.isSelected());
    }

}
