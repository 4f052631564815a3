/*
 * Shows one row per child report in a RecyclerView, with section headers taken from the first
 * letter of each child's name. Rows come from the dataList held by BaseListAdapter: the
 * constructor fills it through setItems, and addItems appends further pages. onBindViewHolder
 * works out the row's name, buttons, notes, status colour, sign-in/out history and colours from
 * the report and its attendance list. Each holder routes taps on its row and buttons through one
 * listener. In selectable mode a row tap toggles the report's checked flag and rebinds it; every
 * other tap goes to the ItemClickListener.
 */
package app.attendance2;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.AttendanceEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.api.BaseListAdapter;
import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;
import kotlin.jvm.internal.Intrinsics;
import listener.ItemClickListener;
import stickyheader.StickyHeaderAdapter;

public final class AttendanceReportAdapter extends BaseListAdapter<ReportEntity> implements StickyHeaderAdapter<Character> {

    /**
     * When true, taps on the row body toggle checked instead of reaching the click listener.
     */
    public final boolean selectable;

    @Override
    public Character getSectionTitle(int position) {
        // The child name must be non-empty, because charAt(0) throws on an empty string.
        return ((ReportEntity) dataList.get(position)).getChild().charAt(0);
    }

    public AttendanceReportAdapter(final Context mContext, final ItemClickListener clickListener, List<ReportEntity> entities, final boolean selectable) {
        this.selectable = selectable;
        context = mContext;
        setItems(entities);
        this.clickListener = clickListener;
    }

    /**
     * The list handed to setItems, or null if none was.
     */
    public List<ReportEntity> getSource() {
        return getItems();
    }

    /**
     * Appends a further page of reports to the rows already shown.
     */
    public void addItems(List<ReportEntity> entities) {
        // The old size is the index of the first new row, so only the appended range is animated.
        // For example, 20 existing rows plus 10 new ones notifies positions 20 to 29.
        int start = dataList.size();
        dataList.addAll(entities);
        notifyItemRangeInserted(start, entities.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_attendance, parent, false);
        return new AttendanceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AttendanceViewHolder holder1 = (AttendanceViewHolder) holder;

        ReportEntity entity = (ReportEntity) dataList.get(position);
        // The session, when present, is shown in brackets, so "Ava" with session "Morning" becomes
        // "Ava (Morning)".
        String name = entity.getChild();

        String sessionOfCare = entity.getSessionOfCare();
        if (sessionOfCare != null && sessionOfCare.length() != 0) {
            name += " (" + entity.getSessionOfCare() + ")";
        }

        holder1.nameText.setText(name);
        // Hidden by default here and only made visible further down, when the latest attendance
        // has a sign-out person.
        holder1.newEntryButton.setVisibility(View.GONE);

        AppUtils.INSTANCE.loadAvatar(getContext(), holder1.avatarImage, entity.getChildId(), "children", false);

        holder1.pendingText.setVisibility(Objects.equals(entity.getPending(), true) ? View.VISIBLE : View.GONE);

        ArrayList<AttendanceEntity> attendances = entity.getAttendances();

        // The latest attendance is the last element of the list. A non-null but empty list makes
        // last() throw.
        AttendanceEntity lastAttendance = attendances == null ? null : kotlin.collections.CollectionsKt.last(attendances);

        String lastSignInId = lastAttendance == null ? null : lastAttendance.getSignInPersonId();
        String lastSignOutId = lastAttendance == null ? null : lastAttendance.getSignOutPersonId();

        // With no sign-in or sign-out person on the latest record, the quasaDexButton shows only
        // if the report has exactly one attendance. Once anyone has signed in or out, that button
        // is hidden, and the new-entry button appears only after a sign-out.
        if ((lastSignInId == null || lastSignInId.length() == 0) && (lastSignOutId == null || lastSignOutId.length() == 0)) {
            holder1.quasaDexButton.setVisibility(entity.getAttendances().size() == 1 ? View.VISIBLE : View.GONE);
        } else {
            holder1.quasaDexButton.setVisibility(View.GONE);
            holder1.newEntryButton.setVisibility(lastSignOutId == null || lastSignOutId.length() == 0 ? View.GONE : View.VISIBLE);
        }

        // Comments come first, each followed by a newline, then the handover text. The trim test
        // hides the note when the result is only whitespace, such as comments of "" with no
        // handover.
        String notes = "";

        if (entity.getComments() != null) {
            notes = notes + entity.getComments() + "\n";
        }

        if (entity.getHandover() != null) {
            notes = notes + entity.getHandover();
        }

        if (notes.trim().length() == 0) {
            holder1.noteText.setVisibility(View.GONE);
        } else {
            holder1.noteText.setText(notes);
            holder1.noteText.setVisibility(View.VISIBLE);
        }

        if (entity.isAttending()) {
            // Status picks the indicator colour: 0 is orange, 1 is the accent colour, 2 is blue,
            // and any other value uses the primary colour.
            int indicatorColor = switch (entity.getStatus()) {
                case 0 -> R.color.orange;
                case 1 -> R.color.colorAccent;
                case 2 -> R.color.blue;
                default -> R.color.colorPrimary;
            };

            holder1.indicatorView.setBackgroundResource(indicatorColor);
            holder1.indicatorView.setVisibility(View.VISIBLE);
        } else {
            holder1.indicatorView.setVisibility(View.GONE);
        }

        // Builds one line per sign-in and one per sign-out, in attendance order, joined by
        // newlines. For example, a sign-in followed by a sign-out gives two lines. Times are
        // formatted as "hh:mm a". A missing time is passed to the format string as null.
        String actionsValue = "";

        for (AttendanceEntity attendance : entity.getAttendances()) {
            String signInPersonId = attendance.getSignInPersonId();
            if (signInPersonId != null && signInPersonId.length() != 0) {
                if (actionsValue.length() > 0) {
                    actionsValue += "\n";
                }

                // For a record that is not attending, the sign-in line shows the room and comments
                // in place of the person and time.
                actionsValue = actionsValue + (attendance.isAttending() ? String.format(getContext().getString(R.string.signed_in_by), attendance.getSignInPerson(), attendance.getSignInTime() == null ? null : attendance.getSignInTime().getDateString("hh:mm a")) : ("• " + entity.getRoom() + " - " + entity.getComments()));
            }

            String signOutPersonId = attendance.getSignOutPersonId();
            if (signOutPersonId != null && signOutPersonId.length() != 0) {
                if (actionsValue.length() > 0) {
                    actionsValue += "\n";
                }

                actionsValue = actionsValue + String.format(getContext().getString(R.string.signed_out_by), attendance.getSignOutPerson(), attendance.getSignOutTime() == null ? null : attendance.getSignOutTime().getDateString("hh:mm a"));
            }
        }

        // The history is shown only for attending reports. For the others it stays hidden even
        // though it was built.
        if (actionsValue.length() > 0 && entity.isAttending()) {
            holder1.actionsText.setText(actionsValue);
            holder1.actionsText.setVisibility(View.VISIBLE);
        } else {
            holder1.actionsText.setVisibility(View.GONE);
        }

        // Non-attending rows get the attending background with white text, show the revert button
        // and hide change-room. The front layout is selected according to the stored user type
        // read from PrefsStore.
        if (!entity.isAttending()) {
            String userType = "";
            SharedPreferences preferences = PrefsStore.sharedPreferences;
            if (preferences != null) {
                String storedUserType = preferences.getString("pref_user_type", "");
                if (storedUserType != null) {
                    userType = storedUserType;
                }
            }
            // Selectable for admins or when no user type is stored
            holder1.frontLayout.setSelected(userType.length() == 0 || kotlin.text.StringsKt.equals(userType, "admin", true));
            holder1.changeRoomButton.setVisibility(View.GONE);
            holder1.revertChangesButton.setVisibility(View.VISIBLE);
            holder1.reportLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.item_attendance_attending));
            holder1.noteText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            holder1.nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            holder1.changeRoomButton.setVisibility(View.VISIBLE);
            holder1.revertChangesButton.setVisibility(View.GONE);
            holder1.frontLayout.setSelected(false);
            // The background colour reflects the checked flag, so toggling it and calling
            // notifyItemChanged repaints the row.
            holder1.reportLayout.setBackgroundColor(ContextCompat.getColor(getContext(), entity.isChecked() ? R.color.colorAttendanceChecked : R.color.white));
            holder1.nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            holder1.noteText.setTextColor(ContextCompat.getColor(getContext(), R.color.item_list_content));
        }
    }

    /**
     * Holds the views of one row and wires all six clickable views to a single listener.
     */
    public final class AttendanceViewHolder extends RecyclerView.ViewHolder {
        public final TextView actionsText;
        public ImageView avatarImage;
        public TextView changeRoomButton;
        public RelativeLayout frontLayout;
        public final View indicatorView;
        public TextView nameText;
        public TextView newEntryButton;
        public TextView noteText;
        public TextView quasaDexButton;
        public TextView revertChangesButton;
        public ConstraintLayout reportLayout;
        public final TextView pendingText;

        public AttendanceViewHolder(final View view) {
            super(view);

            nameText = (CustomClickTextView) view.findViewById(R.id.item_attendance_tv_name);
            avatarImage = (CircularImageView) view.findViewById(R.id.item_attendance_imv_avatar);
            noteText = (CustomTextView) view.findViewById(R.id.child_attendance_tv_note);
            newEntryButton = (CustomClickTextView) view.findViewById(R.id.item_attendance_btn_new_entry);
            quasaDexButton = (CustomClickTextView) view.findViewById(R.id.item_attendance_btn_not_att);
            changeRoomButton = (CustomClickTextView) view.findViewById(R.id.item_attendance_btn_change_room);
            revertChangesButton = (CustomClickTextView) view.findViewById(R.id.item_attendance_btn_revert_changes);
            reportLayout = (ConstraintLayout) view.findViewById(R.id.item_attendance_report_ll);
            frontLayout = (RelativeLayout) view.findViewById(R.id.item_report_view_front);
            indicatorView = view.findViewById(R.id.item_attendance_v_indicator);
            actionsText = (CustomTextView) view.findViewById(R.id.item_attendance_tv_actions);
            pendingText = (CustomTextView) view.findViewById(R.id.child_attendance_tv_pending);

            // The clicked view is passed through unchanged, so the ItemClickListener can tell from
            // its id which control was tapped.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    int adapterPosition = AttendanceViewHolder.this.getAdapterPosition();
                    // getAdapterPosition can return -1, or go stale, while the list is changing.
                    // Taps outside 0 to size-1 are dropped rather than indexing dataList.
                    if (adapterPosition <= AttendanceReportAdapter.this.dataList.size() - 1 && AttendanceViewHolder.this.getAdapterPosition() >= 0) {
                        Object obj = AttendanceReportAdapter.this.dataList.get(AttendanceViewHolder.this.getAdapterPosition());
                        Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[adapterPosition]");
                        ReportEntity entity = (ReportEntity) obj;
                        boolean selectable = AttendanceReportAdapter.this.selectable;
                        // In selectable mode a tap on the row toggles its checked state
                        if (!selectable || view.getId() != R.id.item_attendance_report_ll) {
                            ItemClickListener clickListener = AttendanceReportAdapter.this.clickListener;
                            if (clickListener != null) {
                                clickListener.onItemClick(entity, view, 0);
                            }
                        } else {
                            entity.setChecked(!entity.isChecked());
                            AttendanceReportAdapter.this.notifyItemChanged(AttendanceViewHolder.this.getAdapterPosition());
                        }
                    }
                }
            };
            reportLayout.setOnClickListener(onClickListener);
            quasaDexButton.setOnClickListener(onClickListener);
            noteText.setOnClickListener(onClickListener);
            changeRoomButton.setOnClickListener(onClickListener);
            newEntryButton.setOnClickListener(onClickListener);
            revertChangesButton.setOnClickListener(onClickListener);
        }
    }
}
