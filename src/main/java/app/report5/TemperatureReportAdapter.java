/*
 * Lists report entities as either room header rows or child rows with an avatar, name and
 * temperature field. The constructor stores the items and click listener and builds a list of
 * temperature choices, and binding switches each row between the header and detail layouts. Each
 * row's text watcher writes typed temperatures straight back into the entity for that row and
 * flips a check icon between selected and unselected. saveComments copies a non-empty entry into
 * the entity's comments and reports it to the click listener.
 */
package app.report5;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;

import com.turingtechnologies.materialscrollbar.INameableAdapter;

import app.api.BaseListAdapter;
import app.attendance.ClickDispatcher;
import app.attendance.ViewInflater;
import app.childcare.api.AppUtils;
import listener.ItemClickListener;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

public final class TemperatureReportAdapter extends BaseListAdapter implements INameableAdapter {

    /**
     * Selectable temperature labels: a default entry first, then one label per half degree; each
     * SettingEntity gets the same string for both arguments.
     */
    public ArrayList<SettingEntity> temperatureSettings = new ArrayList<>();

    public TemperatureReportAdapter(Context mContext, ItemClickListener mListener, List<ReportEntity> listItem) {
        this.context = mContext;
        setItems(listItem);
        clickListener = mListener;

        temperatureSettings.add(
                new SettingEntity(mContext.getString(R.string.item_spn_default),
                        mContext.getString(R.string.item_spn_default))
        );
        // The loop runs from 33.0 through 45.0 inclusive, giving 25 labels (33.0, 33.5, ... 45.0)
        // after the default, 26 entries in all; half steps are exact in binary, so the sum reaches
        // 45.0 exactly and the last label is not lost to rounding.
        double firstTemperature = 33.0;

        // 33.0 to 45.0 degrees in half-degree steps
        while (firstTemperature <= 45.0) {
            // Formatting uses the default locale, so the decimal separator in each label follows
            // the device setting.
            String text = String.format("%.1f\u00b0C", new Object[]{firstTemperature});
            temperatureSettings.add(new SettingEntity(text, text));
            firstTemperature += 0.5;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = ViewInflater.inflateLayout(
                viewGroup,
                "parent",
                R.layout.item_report_temperature,
                viewGroup,
                false
        );
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ReportEntity item = (ReportEntity) dataList.get(i);
        // Both branches set both visibilities because holders are recycled between room rows and
        // child rows.
        if (item.isRoomObject()) {
            viewHolder.detailLayout.setVisibility(View.GONE);
            viewHolder.headerText.setVisibility(View.VISIBLE);
            viewHolder.headerText.setText(item.getRoomName());
        } else {
            viewHolder.nameText.setText(item.getChild());
            viewHolder.headerText.setVisibility(View.GONE);
            viewHolder.detailLayout.setVisibility(View.VISIBLE);
            AppUtils.INSTANCE.loadAvatar(
                    getContext(),
                    viewHolder.avatarImage, item.getChildId(), "children", false
            );
            // Setting the text fires the watcher, which stores the same value back in the entity
            // and sets the check icon to match whether the text is empty.
            viewHolder.temperatureInput.setText(item.getEnterTemperature());
        }
    }

    // First letter of the child's name at the given position
    @Override
    public Character getCharacterForElement(int element) {
        // Assumes a non-empty name: charAt(0) throws for an empty string.
        String child = ((ReportEntity) dataList.get(element)).getChild();
        return child.charAt(0);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public static final int INITIAL_VALUE = 0;
        public final TextView nameText;
        public final ImageView avatarImage;
        public final TextView headerText;
        public final LinearLayout detailLayout;
        public final ImageView checkImage;
        public final EditText temperatureInput;

        public ViewHolder(View view) {
            super(view);
            nameText = (CustomClickTextView) view.findViewById(ViewIds.item_report_tv_name);
            avatarImage = (CircularImageView) view.findViewById(ViewIds.item_report_imv_avatar);
            headerText = (CustomTextView) view.findViewById(ViewIds.item_sytalio_tv_header);
            detailLayout = (LinearLayout) view.findViewById(ViewIds.item_report_cv_detail);
            checkImage = (ImageView) view.findViewById(ViewIds.item_report_imv_check);
            temperatureInput = (CustomEditText) view.findViewById(ViewIds.item_report_edt_bottle);

            // Each edit is mirrored into the entity at the holder's current adapter position, so
            // typed values stay in the list after the row is recycled.
            temperatureInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    ((ReportEntity) dataList.get(getAbsoluteAdapterPosition()))
                            .setEnterTemperature(String.valueOf(s));
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty field shows the unselected down icon; any text shows the selected
                    // check icon.
                    if (s.length() == 0) {
                        checkImage.setSelected(false);
                        checkImage.setImageResource(R.drawable.ic_action_down);
                    } else {
                        checkImage.setSelected(true);
                        checkImage.setImageResource(R.drawable.ic_action_check);
                    }
                }
            });

            // The dispatcher is given both the adapter and this holder.
            checkImage.setOnClickListener(
                    new ClickDispatcher(
                            TemperatureReportAdapter.this, this
                    )
            );
        }

        /**
         * Resets the icon and drops focus first, so the row looks committed even when nothing is
         * saved; empty text then returns without touching the entity or calling the listener.
         * Otherwise the text goes into the entity's comments and the listener receives the item,
         * the input view and the position.
         */
        public final void saveComments() {
            ReportEntity item = (ReportEntity) dataList.get(getAbsoluteAdapterPosition());
            String temperature = temperatureInput.getText().toString();
            checkImage.setSelected(false);
            checkImage.setImageResource(R.drawable.ic_action_down);
            temperatureInput.clearFocus();
            if (temperature.length() == 0) {
                return;
            }
            item.setComments(temperature);
            ItemClickListener itemListener = TemperatureReportAdapter.this.clickListener;
            if (itemListener != null) {
                itemListener.onItemClick(item, temperatureInput, getAbsoluteAdapterPosition());
            }
        }
    }
}
