/*
 * Lists children grouped by room for the sytalio report. Each UserEntity is either a room header
 * that shows only the room name, or a child row with a name, the current sytalio value, an avatar,
 * a rash-cream icon and a sytalio-type icon. Both kinds share one layout and one holder, and
 * binding toggles which part is visible. Clicks on a child's name or sytalio text go to listeners
 * built from this adapter and the holder.
 */
package app.sytalio.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;

import app.api.BaseListAdapter;
import app.attendance.ClickDispatcher;
import app.attendance.ViewClickListener2;
import app.attendance.ViewInflater;
import app.childcare.api.AppUtils;
import listener.ItemClickListener;
import app.resources.ViewIds;

import java.util.List;

public final class SytalioReportAdapter extends BaseListAdapter {

    public SytalioReportAdapter(Context context, ItemClickListener clickListener,
        List<UserEntity> users) {
        // Items are cast one by one when bound, so the list may only contain UserEntity objects.
        this.context = context;
        setItems(users);
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, "parent", R.layout.item_report_sytalio, parent, false);
        return new SytalioReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SytalioReportViewHolder dataHolder = (SytalioReportViewHolder) holder;
        UserEntity report = (UserEntity) dataList.get(position);
        // Both row kinds reuse one holder, so each branch sets the visibility of both the header
        // and the detail layout. The header branch leaves the child views untouched because they
        // are hidden.
        if (report.isRoomObject()) {
            dataHolder.detailLayout.setVisibility(View.GONE);
            dataHolder.headerView.setVisibility(View.VISIBLE);
            dataHolder.headerView.setText(report.getRoomName());
        } else {
            dataHolder.nameView.setText(report.getName());
            dataHolder.headerView.setVisibility(View.GONE);
            dataHolder.detailLayout.setVisibility(View.VISIBLE);
            // An empty string is not null, so it shows as an empty label rather than the default
            // text.
            String sytalio = report.getSytalio();
            // A null sytalio value shows the default spinner text instead of a blank.
            dataHolder.sytalioView.setText(sytalio == null
                ? getContext().getString(R.string.item_spn_default) : sytalio);
            AppUtils.INSTANCE.loadAvatar(getContext(), dataHolder.avatarView, report.getId(),
                "children", false);
            // Both icon states are set on every bind because reused holders keep their earlier
            // visibility.
            if (report.isSytalioRashCream()) {
                dataHolder.creamIcon.setVisibility(View.VISIBLE);
            } else {
                dataHolder.creamIcon.setVisibility(View.GONE);
            }

            // 0 means no icon. Android never assigns 0 as a resource id, so it cannot clash with a
            // drawable.
            int id = 0;

            if (report.getSytalioType() != null) {
                String sytalioType = report.getSytalioType();
                if (sytalioType != null) {
                    // This is a string switch on hashCode, and each case still requires an exact
                    // equals. Matching is therefore case-sensitive, and "sytalio" gets no icon.
                    switch (sytalioType.hashCode()) {
                        case -976040563:
                            if (sytalioType.equals("Toilet Training")) {
                                id = R.drawable.ic_sytalio_toilet;
                            }
                            break;

                        case 75035590:
                            if (sytalioType.equals("Sytalio")) {
                                id = R.drawable.ic_listing_sytalio;
                            }
                            break;

                        case 801513757:
                            if (sytalioType.equals("Sleep Sytalio")) {
                                id = R.drawable.ic_sytalio_sleep;
                            }
                            break;
                    }
                }
            }

            // An unknown or null type hides the icon, for example "Sleep sytalio" with a
            // lower-case s.
            if (id != 0) {
                dataHolder.typeIcon.setVisibility(View.VISIBLE);
                dataHolder.typeIcon.setImageResource(id);
            } else {
                dataHolder.typeIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the name and sytalio text views are clickable. Each listener gets the adapter and this
     * holder.
     */
    public final class SytalioReportViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;
        public static final int defaultValue = 0;

        public TextView nameView, sytalioView;
        /**
         * Shown only for room header rows.
         */
        public TextView headerView;
        public ImageView avatarView;
        /**
         * Holds the child details and is hidden for room headers.
         */
        public LinearLayout detailLayout;
        /**
         * Visible only when isSytalioRashCream is true.
         */
        public ImageView creamIcon;
        /**
         * Shows the drawable chosen from the sytalio type, or is hidden when there is none.
         */
        public ImageView typeIcon;

        public SytalioReportViewHolder(View view) {
            super(view);
            nameView = view.findViewById(ViewIds.item_report_tv_name);
            sytalioView = view.findViewById(ViewIds.item_report_tv_sytalio);
            avatarView = view.findViewById(ViewIds.item_report_imv_avatar);
            headerView = view.findViewById(ViewIds.item_sytalio_tv_header);
            detailLayout = view.findViewById(ViewIds.item_report_cv_detail);
            creamIcon = view.findViewById(ViewIds.item_report_imv_cream);
            typeIcon = view.findViewById(ViewIds.item_report_imv_type);
            nameView.setOnClickListener(new ClickDispatcher(SytalioReportAdapter.this, this));
            sytalioView.setOnClickListener(new ViewClickListener2(SytalioReportAdapter.this, this));
        }
    }
}
