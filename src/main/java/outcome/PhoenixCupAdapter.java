/*
 * Shows Phoenix cup outcomes in a RecyclerView as rows with a title, a description, an image and a
 * check box. The constructor stores the activity as context and the list through setItems.
 * onCreateViewHolder inflates item_phoenix_cup, and onBindViewHolder copies the entity's outcome
 * text, description, image resource and selected flag onto the holder. A tap anywhere on the row
 * goes to a ViewClickListener2 that is given this adapter and the holder.
 */
package outcome;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ViewClickListener2;
import app.attendance.ViewInflater;

import au.com.dortelio.entity.OutcomeEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;

import java.util.List;

public final class PhoenixCupAdapter extends BaseListAdapter {

    /**
     * Looks up all four views once in the constructor; the click listener is attached to the whole
     * row view, not only to the check box.
     */
    public final class PhoenixCupViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;

        public final TextView titleText;
        public final TextView descriptionText;
        public final ImageView cupImage;
        public final CheckBox cupCheck;

        public PhoenixCupViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.item_phoenix_cup_tv_title);
            descriptionText = view.findViewById(R.id.item_phoenix_cup_tv_des);
            cupImage = view.findViewById(R.id.item_phoenix_cup_imv);
            cupCheck = view.findViewById(R.id.item_phoenix_cup_cb);
            view.setOnClickListener(new ViewClickListener2(PhoenixCupAdapter.this, this));
        }

    }

    public PhoenixCupAdapter(BaseActivity ctx, List<OutcomeEntity> outcomes) {
        this.context = ctx;
        setItems(outcomes);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = ViewInflater.inflateLayout(parent, "parent", R.layout.item_phoenix_cup, parent, false);
        return new PhoenixCupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhoenixCupViewHolder cupHolder = (PhoenixCupViewHolder) holder;
        // The cast is needed because this class extends BaseListAdapter without a type argument.
        OutcomeEntity child = (OutcomeEntity) dataList.get(position);
        cupHolder.titleText.setText(child.getOutcome());
        cupHolder.descriptionText.setText(child.getDescription());
        cupHolder.cupImage.setImageResource(child.getResId());
        cupHolder.cupCheck.setChecked(child.isSelected());

    }

}
