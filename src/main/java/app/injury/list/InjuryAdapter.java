/*
 * Binds incident entities to rows inflated from item_incident_list. The constructor stores the
 * context and items and takes the context as the click listener. `onCreateViewHolder` refreshes
 * the adapter's context from the parent before inflating. `onBindViewHolder` fills each row from
 * its entity and from the shared preferences in `PrefsStore`. Each holder wires the row click area
 * and the delete button to `ClickListener` and `ClickDispatcher`, passing both the adapter and the
 * holder.
 */
package app.injury.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ClickDispatcher;
import app.attendance.ClickListener;
import app.childcare.api.PrefsStore;
import app.resources.ViewIds;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.InjuryEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import listener.ItemClickListener;

public final class InjuryAdapter extends BaseListAdapter {
    public InjuryAdapter(Context context, List<InjuryEntity> incidents) {
        this.context = context;
        // The raw cast lets the typed incident list go into the base adapter's untyped item list.
        setItems((List) incidents);
        // The context must implement `ItemClickListener`, otherwise construction fails with a
        // `ClassCastException`.
        this.clickListener = (ItemClickListener) context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        InjuryHolder injuryHolder = (InjuryHolder) viewHolder;
        // Reads the base class's `dataList`, which `setItems` filled; every element is expected to
        // be an `InjuryEntity`.
        Object obj = this.dataList.get(position);
        InjuryEntity injuryEntity = (InjuryEntity) obj;
        injuryHolder.nameView.setText(injuryEntity.getChild());
        // Only a null signature shows as unsigned here, while the highlight check below treats an
        // empty signature as unsigned as well.
        injuryHolder.statusView.setText(injuryEntity.getParentSignature() == null ? getContext().getString(R.string.unsigned) : getContext().getString(R.string.signed));
        injuryHolder.staffView.setText(injuryEntity.getStaffName());
        // Without a date the time text is cleared for this binding.
        if (injuryEntity.getDateAdded() != null) {
            TextView textView = injuryHolder.timeView;
            BaseEntity.DateEntity dateAdded = injuryEntity.getDateAdded();
            // Formats the date as day, short month name and four-digit year.
            textView.setText(dateAdded.getDateString("dd MMM, yyyy"));
        } else {
            injuryHolder.timeView.setText("");
        }
        Collection viewed = injuryEntity.getViewed();
        // The viewed row is set to GONE when nobody has viewed the incident, and to VISIBLE
        // otherwise.
        if (viewed == null || viewed.isEmpty()) {
            injuryHolder.viewedLayout.setVisibility(View.GONE);
        } else {
            injuryHolder.viewedLayout.setVisibility(View.VISIBLE);
            // The badge shows the number of viewer entries.
            injuryHolder.viewedCountView.setText(String.valueOf(injuryEntity.getViewed().size()));
            // The last entry in the viewed list is the one shown as the latest view.
            final UserEntity userEntity = (UserEntity) injuryEntity.getViewed().get(injuryEntity.getViewed().size() - 1);
            String string = getContext().getString(R.string.last_view_holder);
            // The user name and the formatted datetime are joined, with only the pattern's leading
            // space between them, and passed as the one format argument to last_view_holder.
            final String fmt = String.format(string, new Object[]{userEntity.getUser() + userEntity.getDatetime().getDateString(" dd MMM, yyy hh:mm a")});
            injuryHolder.lastViewView.setText(fmt);
        }

        // Preferences may not exist yet. A null store or a missing value both give a staff type
        // that matches nothing below.
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        String staffType;
        if (preferences == null || (staffType = preferences.getString("pref_staff_type", "")) == null) {
            staffType = "";
        }
        // Highlight signed incidents, and unsigned ones that a non-admin did not create
        String parentSignature = injuryEntity.getParentSignature();
        // Traced through the code: a signed incident gives true, and an unsigned one viewed by an
        // admin gives false. For a non-admin, an unsigned incident gives false when the stored
        // user id equals its staff id, and true otherwise.
        boolean selected = false;
        if (parentSignature == null || parentSignature.length() == 0) {
            if (!Objects.equals(staffType, "admin")) {
                String userId = "";
                SharedPreferences userPreferences = PrefsStore.sharedPreferences;
                if (userPreferences != null) {
                    String storedUserId = userPreferences.getString("pref_user_id", "");
                    if (storedUserId != null) {
                        userId = storedUserId;
                    }
                }
                if (!Objects.equals(userId, injuryEntity.getStaffId())) {
                    selected = true;
                }
            }
        } else {
            selected = true;
        }
        // The selected state drives how the front view is drawn.
        injuryHolder.frontView.setSelected(selected);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final Context context = viewGroup.getContext();
        // The context is taken from the parent so that `getContext` matches the `RecyclerView`'s
        // own context.
        setContext(context);
        // attachToRoot is false because the `RecyclerView` attaches the row itself.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_incident_list, viewGroup, false);
        return new InjuryHolder(view);
    }

    public final class InjuryHolder extends RecyclerView.ViewHolder {
        public static final int ITEM_TYPE = 0;
        public final TextView nameView;
        public final TextView staffView;
        public final TextView statusView;
        public final TextView timeView;
        public final TextView viewedCountView;
        public final LinearLayout viewedLayout;
        public final TextView lastViewView;
        public final View frontView;

        /**
         * Looks each view up once per holder, so binding needs no further `findViewById` calls.
         */
        public InjuryHolder(View view) {
            super(view);
            CustomClickTextView view2 = (CustomClickTextView) view.findViewById(ViewIds.item_incident_list_tv_name);
            this.nameView = view2;
            CustomTextView view3 = (CustomTextView) view.findViewById(ViewIds.item_incident_list_tv_status);
            this.statusView = view3;
            CustomClickTextView view4 = (CustomClickTextView) view.findViewById(ViewIds.item_incident_list_tv_staff);
            this.staffView = view4;
            CustomClickTextView view5 = (CustomClickTextView) view.findViewById(ViewIds.item_incident_list_tv_time);
            this.timeView = view5;
            CustomTextView view6 = (CustomTextView) view.findViewById(ViewIds.item_incident_list_tv_viewed);
            this.viewedCountView = view6;
            LinearLayout view7 = (LinearLayout) view.findViewById(ViewIds.item_incident_list_ll_viewed);
            this.viewedLayout = view7;
            CustomTextView customTextView = (CustomTextView) view.findViewById(ViewIds.item_incident_list_tv_last_view);
            this.lastViewView = customTextView;
            RelativeLayout view8 = (RelativeLayout) view.findViewById(ViewIds.item_injury_view_front);
            this.frontView = view8;
            ((RelativeLayout) view.findViewById(ViewIds.item_injury_view_front_click)).setOnClickListener(new ClickListener(InjuryAdapter.this, this));
            ((CustomClickTextView) view.findViewById(ViewIds.item_injury_btn_delete)).setOnClickListener(new ClickDispatcher(InjuryAdapter.this, this));
        }
    }
}
