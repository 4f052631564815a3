/*
 * Backs a RecyclerView that shows a week's roster as one list: a responsible-persons header at
 * position 0, one row per roster entry, then a note footer at the last position. getItemCount adds
 * two to the data size, and getItemViewType picks the type from the position alone, so the data
 * row for adapter position p is dataList[p - 1]. onCreateViewHolder inflates one of three layouts
 * but wraps each of them in the same RosterViewHolder. onBindViewHolder then touches only the
 * views that belong to the bound type. The header is drawn from shifts and the footer from note,
 * both kept apart from the base list's items.
 */
package app.roster;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.HomePopupEntity;
import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.List;
import java.util.Locale;

import app.api.BaseListAdapter;
import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;
import app.clicks.ListClickListener;
import listener.ItemClickListener;
import app.resources.ViewIds;

// View types: 1 = responsible persons header, 2 = note footer, 0 = roster row
public final class RosterAdapter extends BaseListAdapter {
    /**
     * Footer text, shown only when it is non-empty and the stored user type allows it.
     */
    public String note;
    /**
     * Responsible-person shifts drawn into the header; a null or empty list shows the
     * no-responsible-person message instead.
     */
    public List<RosterEntity> shifts;

    /**
     * Built once and reused for every header shift card and for each holder.
     */
    public final LayoutInflater inflater;

    public RosterAdapter(Context context, ItemClickListener itemClickListener, List<? extends BaseEntity> roster, List<RosterEntity> shifts, String note) {
        super();
        this.context = context;
        this.clickListener = itemClickListener;
        this.note = note;
        setItems(roster);
        this.shifts = shifts;
        // Must run after context is assigned above, since getContext() supplies the inflater's
        // context.
        this.inflater = LayoutInflater.from(getContext());
    }

    @Override
    public int getItemCount() {
        // The two extra slots are the header and the footer, so a null or empty item list still
        // yields 2 and shows both.
        List<? extends BaseEntity> items = getItems();
        int mSize = items == null ? 0 : items.size();
        return mSize + 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every view type is created as a RosterViewHolder, so this cast holds for header, footer
        // and rows alike.
        RosterViewHolder holder = (RosterViewHolder) viewHolder;
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            List<RosterEntity> shifts = this.shifts;
            if (shifts == null || shifts.isEmpty()) {
                holder.noShiftView.setText(R.string.no_responsible_person);
                holder.noShiftView.setVisibility(View.VISIBLE);
                holder.shiftsLayout.setVisibility(View.GONE);
            } else {
                // Header holders are recycled, so the old shift cards are cleared before
                // rebuilding; without this, each rebind would append another full set.
                holder.shiftsLayout.removeAllViews();
                holder.noShiftView.setVisibility(View.GONE);
                holder.shiftsLayout.setVisibility(View.VISIBLE);
                for (RosterEntity shift : this.shifts) {
                    // Inflated with no parent, so the layout params from the XML root are dropped
                    // and are replaced explicitly below.
                    View shiftView = inflater.inflate(R.layout.layout_roster_shift, null, false);
                    TextView tvName = (CustomTextView) shiftView.findViewById(ViewIds.item_roster_tv_rp_name);
                    CustomTextView tvSession = (CustomTextView) shiftView.findViewById(ViewIds.item_roster_tv_session);
                    CircularImageView imvRp = (CircularImageView) shiftView.findViewById(ViewIds.item_roster_imv_rp);

                    tvName.setText(shift.getStaff());
                    tvSession.setText(String.format("%s Session", shift.getSession()));

                    AppUtils.INSTANCE.loadAvatar(getContext(), imvRp, shift.getStaffId(), "staff", false);

                    // Zero width with weight 1 makes the shift cards share the layout's width
                    // equally when it is horizontal.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                    shiftView.setLayoutParams(layoutParams);
                    String session = shift.getSession();
                    // The lower-cased session is stored as the tag so that later cards can find
                    // where the late shifts begin.
                    shiftView.setTag(session.toLowerCase(Locale.US));
                    // mid shifts go before any late shift, late shifts go last, others first
                    int addIndex;
                    // Example: sessions early, mid, late, early arrive in that order, and the
                    // layout becomes [early], then [early, mid], then [early, mid, late]; the
                    // second early goes to index 0, giving [early, early, mid, late]. A mid that
                    // arrives after a late takes that late's index and lands ahead of it.
                    if (session.toLowerCase(Locale.US).equals("mid")) {
                        addIndex = holder.shiftsLayout.getChildCount();
                        for (int i = 0; i < holder.shiftsLayout.getChildCount(); i++) {
                            if ("late".equals(holder.shiftsLayout.getChildAt(i).getTag())) {
                                addIndex = i;
                                break;
                            }
                        }
                    } else {
                        addIndex = shift.getSession().toLowerCase(Locale.US).equals("late") ? holder.shiftsLayout.getChildCount() : 0;
                    }
                    // With no children yet, every branch above yields index 0, so a plain addView
                    // gives the same result.
                    if (holder.shiftsLayout.getChildCount() > 0) {
                        holder.shiftsLayout.addView(shiftView, addIndex);
                    } else {
                        holder.shiftsLayout.addView(shiftView);
                    }
                }
            }
        } else if (viewType == 2) {
            String note = this.note;
            // A null or empty note, a missing preferences store and an empty stored user type all
            // fall through to hiding the footer.
            if (note != null && note.length() != 0) {
                String userType = "";
                SharedPreferences preferences = PrefsStore.sharedPreferences;
                if (preferences != null) {
                    String storedType = preferences.getString("pref_user_type", "");
                    if (storedType != null) {
                        userType = storedType;
                    }
                }
                // the note is only shown to signed-in users who are not parents
                if (userType.length() != 0 && !userType.equalsIgnoreCase("parent")) {
                    holder.noteView.setVisibility(View.VISIBLE);
                    holder.noteView.setText(this.note);
                    // Returning here skips the GONE below; every other path hides the footer, so a
                    // recycled holder never keeps stale text.
                    return;
                }
            }
            holder.noteView.setVisibility(View.GONE);
        } else {
            // Position 0 is the header, so data rows are offset by one.
            BaseEntity entity = (BaseEntity) dataList.get(position - 1);
            if (entity instanceof UserEntity) {
                UserEntity user = (UserEntity) entity;
                // Room entries act as section headings: only the room name shows, and the staff
                // row layout is hidden.
                if (user.isRoomObject()) {
                    holder.headerView.setText(user.getName());
                    holder.rootLayout.setVisibility(View.GONE);
                    holder.headerView.setVisibility(View.VISIBLE);
                } else {
                    holder.headerView.setVisibility(View.GONE);
                    holder.rootLayout.setVisibility(View.VISIBLE);
                    // Checked entries show the staff field, others the name.
                    holder.staffNameView.setText(entity.isChecked() ? user.getStaff() : user.getName());
                    String leaveType = user.getLeaveType();
                    if (leaveType == null || leaveType.length() == 0) {
                        holder.leaveTypeView.setVisibility(View.GONE);
                    } else {
                        holder.leaveTypeView.setVisibility(View.VISIBLE);
                        holder.leaveTypeView.setText(user.getLeaveType());
                    }
                    // The row layout is shared with the popup branch below, so the popup-only
                    // columns are hidden explicitly for recycled holders.
                    holder.nameView.setVisibility(View.GONE);
                    holder.roomView.setVisibility(View.GONE);
                    holder.shiftView.setVisibility(View.GONE);
                    holder.lunchView.setVisibility(View.GONE);
                    holder.qualifyView.setVisibility(View.GONE);
                    holder.staffNameView.setVisibility(View.VISIBLE);
                    String staffIdTemp = entity.getId();
                    // Falls back to the user's staff id when the entity's own id is empty.
                    String staffId = staffIdTemp.length() == 0 ? user.getStaffId() : staffIdTemp;
                    AppUtils.INSTANCE.loadAvatar(getContext(), holder.avatarView, staffId, "staff", false);
                }
            } else {
                // Any other entity is treated as a HomePopupEntity; the user-only views are hidden
                // and the popup columns shown, mirroring the user branch.
                holder.headerView.setVisibility(View.GONE);
                holder.leaveTypeView.setVisibility(View.GONE);
                holder.staffNameView.setVisibility(View.GONE);

                holder.nameView.setVisibility(View.VISIBLE);
                holder.roomView.setVisibility(View.VISIBLE);
                holder.shiftView.setVisibility(View.VISIBLE);
                holder.lunchView.setVisibility(View.VISIBLE);
                holder.qualifyView.setVisibility(View.VISIBLE);

                holder.rootLayout.setVisibility(View.VISIBLE);
                HomePopupEntity popup = (HomePopupEntity) entity;
                holder.nameView.setText(popup.getUsername());
                holder.roomView.setText(popup.getRoomName());
                holder.shiftView.setText(popup.getShift());
                // The listener captures this adapter position at bind time and is replaced on each
                // rebind.
                holder.nameView.setOnClickListener(new ListClickListener(this, popup, position));

                // A medication icon is drawn at the end of the name when any of the three health
                // flags is set; all-zero resource ids clear an icon left on a recycled holder.
                if (!popup.isAsthma() && !popup.isFirstAid() && !popup.isAnaphylaxis()) {
                    holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_menu_medication, 0);
                }

                String qualifications = popup.getQualifications();
                // Missing or empty qualifications and lunch both show a dash.
                holder.qualifyView.setText(qualifications == null || qualifications.length() == 0 ? "-" : popup.getQualifications());
                String lunch = popup.getLunch();
                holder.lunchView.setText(lunch == null || lunch.length() == 0 ? "-" : popup.getLunch());
                AppUtils.INSTANCE.loadAvatar(getContext(), holder.avatarView, popup.getStaffId(), "staff", false);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The three layouts match the view types from getItemViewType: 1 is the header, 2 the note
        // footer, and anything else a roster row.
        if (viewType == 1) {
            view = inflater.inflate(R.layout.item_roster_rp, parent, false);
        } else if (viewType == 2) {
            view = inflater.inflate(R.layout.item_roster_note, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_roster, parent, false);
        }
        return new RosterViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Because getItemCount is at least 2, position 0 and the last position never coincide.
        if (position == 0) {
            return 1;
        }
        if (position == getItemCount() - 1) {
            return 2;
        }
        return 0;
    }

    /**
     * Holds every view any of the three layouts might contain; findViewById returns null for ids a
     * layout lacks, so only the fields matching the bound type may be used.
     */
    public final class RosterViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout rootLayout;
        public final ImageView avatarView;
        public final TextView nameView;
        public final TextView lunchView;
        public final TextView qualifyView;
        public final TextView roomView;
        public final TextView shiftView;
        public final TextView staffNameView;
        public final TextView leaveTypeView;
        public final TextView headerView;
        public final TextView noteView;
        public final LinearLayout shiftsLayout;
        public final TextView noShiftView;

        public RosterViewHolder(View view) {
            super(view);
            rootLayout = (ConstraintLayout) view.findViewById(ViewIds.item_roster_ll);
            avatarView = (CircularImageView) view.findViewById(ViewIds.item_roster_imv_avatar);
            nameView = (CustomClickTextView) view.findViewById(ViewIds.item_roster_tv_name);
            lunchView = (CustomClickTextView) view.findViewById(ViewIds.item_roster_tv_lunch);
            qualifyView = (CustomClickTextView) view.findViewById(ViewIds.item_roster_tv_qualify);
            roomView = (CustomClickTextView) view.findViewById(ViewIds.item_roster_tv_room);
            shiftView = (CustomClickTextView) view.findViewById(ViewIds.item_roster_tv_shift);
            staffNameView = (CustomClickTextView) view.findViewById(ViewIds.item_roster_tv_name_staff_filter);
            leaveTypeView = (CustomClickTextView) view.findViewById(ViewIds.item_roster_tv_leave_type);
            headerView = (CustomClickTextView) view.findViewById(ViewIds.item_roster_tv_header);
            noteView = (CustomTextView) view.findViewById(ViewIds.roster_tv_note);
            shiftsLayout = (LinearLayout) view.findViewById(ViewIds.item_roster_rp_ll_shift);
            noShiftView = (CustomTextView) view.findViewById(ViewIds.item_roster_rp_tv);
        }
    }
}
