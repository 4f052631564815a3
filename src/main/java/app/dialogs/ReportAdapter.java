/*
 * Binds a flat list of report entries to a RecyclerView. Header entries show a child's name and
 * avatar, and the other entries each show one bottle with its amount, staff, time and an optional
 * note. getItemViewType picks the row type from isHeader, and onCreateViewHolder inflates the
 * matching layout. Both layouts share one holder type, so any view missing from a layout stays
 * null. Clicks on the delete button go to ViewClickListener2 together with this adapter and the
 * holder.
 */
package app.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import app.api.BaseListAdapter;
import app.attendance.ViewClickListener2;
import app.childcare.api.AppUtils;
import listener.ItemClickListener;
import app.resources.ViewIds;

import java.util.List;
import java.util.Locale;

public final class ReportAdapter extends BaseListAdapter {

    public final LayoutInflater inflater;
    /**
     * Vertical padding in pixels, read from the child_detail_spacing dimension and applied to the
     * detail columns in onBindViewHolder.
     */
    public int spacing;

    public ReportAdapter(final Context ctx,
                         final List<ReportEntity> list) {
        context = ctx;
        setItems(list);
        inflater = LayoutInflater.from(ctx);
        // The context must implement ItemClickListener, otherwise this cast throws
        // ClassCastException.
        clickListener = (ItemClickListener) ctx;
        spacing = getContext().getResources()
                              .getDimensionPixelOffset(R.dimen.child_detail_spacing);
    }

    @Override
    public int getItemViewType(final int position) {
        final ReportEntity entity = (ReportEntity) dataList.get(position);
        // 1 marks a header row and 0 a bottle row; onCreateViewHolder relies on these same values
        // to choose the layout.
        return entity.isHeader() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int i) {
        final ReportViewHolder reportHolder = (ReportViewHolder) holder;
        final ReportEntity reportEntity = (ReportEntity) dataList.get(i);
        if (!reportEntity.isHeader()) {
            reportHolder.staff.setText(reportEntity.getStaff());
            // Locale.US keeps the digits ASCII whatever the device locale is, so an amount of 120
            // shows as "120 mls".
            reportHolder.action.setText(String.format(Locale.US,
                                                      "%d mls",
                                                      reportEntity.getAmount()));
            final BaseEntity.DateEntity bottleTimeDate = reportEntity.getBottleTimeDate();
            // A missing bottle time clears the field; otherwise the time is shown on a 12-hour
            // clock, such as "02:30 PM".
            reportHolder.time.setText(bottleTimeDate == null
                                      ? null
                                      : bottleTimeDate.getDateString("hh:mm a"));
            final boolean noNote = reportEntity.getNote() == null
                                   || reportEntity.getNote().length() == 0;
            if (noNote) {
                reportHolder.note.setVisibility(View.GONE);
            } else {
                reportHolder.note.setText(reportEntity.getNote());
                reportHolder.note.setVisibility(View.VISIBLE);
            }
            // Without a note the columns get equal top and bottom padding; when a note is shown
            // the bottom padding drops to zero. With spacing of 8 px, no note gives 8 top and 8
            // bottom, and a note gives 8 top and 0 bottom.
            final int bottom = reportEntity.getNote() == null
                               || reportEntity.getNote()
                                              .length() == 0 ? spacing : 0;
            if (reportHolder.time != null) {
                reportHolder.time.setPadding(0, spacing, 0, bottom);
            }
            if (reportHolder.action != null) {
                reportHolder.action.setPadding(0, spacing, 0, bottom);
            }
            if (reportHolder.staff != null) {
                reportHolder.staff.setPadding(0, spacing, 0, bottom);
            }
        } else {
            reportHolder.name.setText(reportEntity.getChild());
            // Loads the avatar by the header entity's own child id; the bottle rows carry the same
            // id because ReportListCallback copies it onto them.
            AppUtils.INSTANCE.loadAvatar(getContext(),
                                              reportHolder.avatar,
                                              reportEntity.getChildId(),
                                              "children",
                                              false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            final ViewGroup viewGroup,
            final int viewType) {
        final View itemView;
        {
            if (viewType == 1) {
                itemView = inflater.inflate(R.layout.item_sytalio_header,
                                            viewGroup,
                                            false);
            } else {
                itemView = inflater.inflate(R.layout.item_bottles_detail,
                                            viewGroup,
                                            false);
            }
        }
        return new ReportViewHolder(itemView);
    }

    public final class ReportViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;
        public static final int DEFAULT_TYPE = 0;

        public ImageView avatar;
        public TextView name;
        public TextView action;
        public TextView staff;
        public TextView time;
        public TextView note;

        public ReportViewHolder(final View itemView) {
            super(itemView);
            avatar = (CircularImageView) itemView.findViewById(ViewIds.item_sytalio_detail_imv_avatar);
            name = (CustomClickTextView) itemView.findViewById(ViewIds.item_sytalio_detail_tv_name);
            action = (CustomTextView) itemView.findViewById(ViewIds.item_child_detail_action);
            staff = (CustomTextView) itemView.findViewById(ViewIds.item_child_detail_staff);
            time = (CustomTextView) itemView.findViewById(ViewIds.item_child_detail_time);
            note = (CustomTextView) itemView.findViewById(ViewIds.child_detail_tv_bottle_note);
            // findViewById returns null when the inflated layout has no such id, so the button is
            // wired only in layouts that contain it.
            final TextView deleteBtn = (CustomClickTextView) itemView.findViewById(ViewIds.item_bottle_detail_btn_delete);

            // Set click listener for delete button
            if (deleteBtn != null) {
                deleteBtn.setOnClickListener(new ViewClickListener2(ReportAdapter.this, this));
            }
        }
    }
}
