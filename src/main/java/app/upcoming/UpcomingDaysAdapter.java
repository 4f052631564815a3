/*
 * RecyclerView adapter for a child's attendance days. Each row shows the room, the formatted date,
 * a note (the casual booking label or the comments), the session and a green or red attendance
 * bar. Depending on attendanceType, a row also shows either a selection state for upcoming days or
 * sign-in and sign-out times for previous days. Rows that still lack signatures show a prompt. A
 * checked row hosts the one signature panel, which is inflated in the constructor and moved from
 * row to row as rows bind.
 */
package app.upcoming;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.SignatureView;

import app.attendance.ClickDispatcher;
import app.attendance.ClickListener;
import app.attendance.ViewInflater;
import app.api.BaseListAdapter;
import app.clicks.ListClickListener;
import androidx.core.content.ContextCompat;
import listener.ItemClickListener;
import app.resources.ViewIds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class UpcomingDaysAdapter extends BaseListAdapter {
    /**
     * Compared with the localized upcoming_attendance and previous_attendance strings on every
     * bind; any other value skips both type-specific branches.
     */
    public final String attendanceType;
    /**
     * Parses API dates in yyyy-MM-dd form, while timeFormat renders them with the full weekday
     * name, the abbreviated month and a literal double space before the day.
     */
    public final SimpleDateFormat dateFormat;
    public ReportEntity selectedEntity;
    public final SimpleDateFormat timeFormat;
    /**
     * A single signature panel shared by all rows. A View can have only one parent, so binding
     * must detach it from its previous row before adding it elsewhere.
     */
    public final View signView;

    /**
     * The null root gives a detached panel without parent layout params, which the lint
     * suppression covers.
     */
    @SuppressLint({"InflateParams"})
    public UpcomingDaysAdapter(BaseActivity baseActivity, String attendanceType, List<ReportEntity> list) {
        context = baseActivity;
        setItems(list);
        this.attendanceType = attendanceType;
        // The activity must implement ItemClickListener, or this cast throws ClassCastException.
        clickListener = (ItemClickListener) baseActivity;
        this.timeFormat = new SimpleDateFormat("EEEE, MMM  dd, yyyy", Locale.US);
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        View inflate = LayoutInflater.from(baseActivity).inflate(R.layout.layout_upcoming_signature, null, false);
        this.signView = inflate;
        // The hint is set once here, and binding never resets it.
        View findViewById = this.signView.findViewById(R.id.item_upcoming_days_sv);
        ((SignatureView) findViewById).setHint(R.string.signature);
    }

    /**
     * Holders are recycled, so every conditionally shown part is reset or set explicitly on each
     * bind; otherwise a row would keep the previous item's visibility, colours or signature panel.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Object obj = this.dataList.get(i);
        ReportEntity reportEntity = (ReportEntity) obj;
        viewHolder.roomView.setText(reportEntity.getRoom());
        try {
            // A null date throws NullPointerException, which this catch does not handle; a date
            // that cannot be parsed leaves dateView unchanged.
            SimpleDateFormat simpleDateFormat = this.dateFormat;
            String attendanceDate = reportEntity.getAttendanceDate();
            Objects.requireNonNull(attendanceDate);
            Date parse = simpleDateFormat.parse(attendanceDate);
            viewHolder.dateView.setText(this.timeFormat.format(parse));
        } catch (ParseException unused) {
        }
        // Casual bookings always show the casual label in white on its own background, and any
        // comments are not shown.
        if (reportEntity.isNorroTia()) {
            viewHolder.noteView.setVisibility(View.VISIBLE);
            viewHolder.noteView.setText(R.string.casual_booking);
            viewHolder.noteView.setBackgroundResource(R.drawable.bg_upcoming_casual);
            TextView textView = viewHolder.noteView;
            Context context = getContext();
            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            // Clears the casual background so that a recycled holder does not carry it into a
            // non-casual row.
            viewHolder.noteView.setBackground(null);
            TextView textView2 = viewHolder.noteView;
            Context context2 = getContext();
            textView2.setTextColor(ContextCompat.getColor(context2, R.color.item_list_content));
            // The note is shown only for non-null, non-empty comments; otherwise it is GONE.
            boolean z = true;
            if (reportEntity.getComments() != null) {
                String comments = reportEntity.getComments();
                if (comments != null && comments.length() != 0) {
                    z = false;
                }
                if (!z) {
                    viewHolder.noteView.setVisibility(View.VISIBLE);
                    viewHolder.noteView.setText(reportEntity.getComments());
                } else {
                    viewHolder.noteView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.noteView.setVisibility(View.GONE);
            }
        }
        String sessionOfCare = reportEntity.getSessionOfCare();
        boolean z2 = false;
        // A null or empty session hides the line; otherwise it reads as the localized "Session"
        // word, ": " and the value.
        if (sessionOfCare == null || sessionOfCare.length() == 0) {
            z2 = true;
        }
        if (z2) {
            viewHolder.sessionView.setVisibility(View.GONE);
        } else {
            viewHolder.sessionView.setVisibility(View.VISIBLE);
            String str = getContext().getString(R.string.session) + ": " + reportEntity.getSessionOfCare();
            viewHolder.sessionView.setText(str);
        }
        // Removes the shared panel if this holder was hosting it, so that only a checked row shows
        // it after binding.
        viewHolder.signatureLayout.removeAllViews();
        viewHolder.signInView.setVisibility(View.GONE);
        viewHolder.signOutView.setVisibility(View.GONE);
        viewHolder.signatureTextView.setVisibility(View.GONE);
        // Green marks an attending day and red an absent one.
        viewHolder.attendanceView.setBackgroundResource(reportEntity.isAttending() ? R.color.attendance_history_green : R.color.red);
        // Upcoming rows stop here: the front layout is selected for absent days, and the signature
        // prompt stays hidden from the reset above.
        if (Objects.equals(this.attendanceType, getContext().getString(R.string.upcoming_attendance))) {
            viewHolder.frontLayout.setSelected(!reportEntity.isAttending());
            return;
        }
        // Previous rows show HH:mm sign-in and sign-out times, with "-" when either is missing.
        // Absent days use INVISIBLE, which keeps the space, not GONE.
        if (Objects.equals(this.attendanceType, getContext().getString(R.string.previous_attendance))) {
            if (reportEntity.isAttending()) {
                String dateString = reportEntity.getSignIn() != null ? reportEntity.getSignIn().getDateString("HH:mm") : "-";
                String dateString2 = reportEntity.getSignOut() != null ? reportEntity.getSignOut().getDateString("HH:mm") : "-";
                viewHolder.signInView.setText(dateString);
                viewHolder.signOutView.setText(dateString2);
                viewHolder.signInView.setVisibility(View.VISIBLE);
                viewHolder.signOutView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.signInView.setVisibility(View.INVISIBLE);
                viewHolder.signOutView.setVisibility(View.INVISIBLE);
            }
        }
        // The signature prompt stays hidden once the needed signatures are present.
        String signatureIn = reportEntity.getSignatureIn();
        // An absent day needs only the sign-in signature, while an attending day needs both. For
        // example, an attending day whose signatureIn is set but whose signatureOut is empty still
        // shows the prompt.
        if (signatureIn != null && signatureIn.length() != 0) {
            if (!reportEntity.isAttending()) {
                viewHolder.signatureTextView.setVisibility(View.GONE);
                return;
            }
            String signatureOut = reportEntity.getSignatureOut();
            boolean z3 = true;
            if (signatureOut != null && signatureOut.length() != 0) {
                z3 = false;
            }
            if (!z3) {
                viewHolder.signatureTextView.setVisibility(View.GONE);
                return;
            }
        }
        viewHolder.signatureTextView.setVisibility(View.VISIBLE);
        // Only a checked entity gets the panel. Because it is one view, if several checked rows
        // are bound, it ends up in whichever was bound last.
        if (reportEntity.isChecked()) {
            // The cast assumes the panel's current parent is a LinearLayout, which holds while
            // signatureLayout is the only place it is added; removeAllViews then empties that old
            // row's container.
            LinearLayout linearLayout = (LinearLayout) this.signView.getParent();
            if (linearLayout != null) {
                linearLayout.removeAllViews();
            }
            viewHolder.signatureLayout.addView(this.signView);
            // The agreement text depends on the attending flag. The submit listener is replaced on
            // each bind, so it acts on this row's entity and on position i as captured at bind
            // time.
            View findViewById = this.signView.findViewById(R.id.item_upcoming_days_cb_agreement);
            ((CheckBox) findViewById).setText(reportEntity.isAttending() ? R.string.i_confirm_my_child_was_on_in_that_day : R.string.i_confirm_my_child_absent);

            CustomClickTextView textView = (CustomClickTextView) this.signView.findViewById(ViewIds.item_upcoming_days_btn_submit);
            textView.setOnClickListener(new ListClickListener(this, reportEntity, i));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = ViewInflater.inflateLayout(viewGroup, "parent", R.layout.item_upcoming_days, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Caches the row's subviews once per holder. It also wires the delete button and the row front
     * to click handlers that receive both the holder and, through the inner-class reference, the
     * adapter.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public static final int DEFAULT_VALUE = 0;

        public TextView noteView, roomView, dateView, sessionView;
        public View attendanceView;
        public LinearLayout signatureLayout;
        public TextView signatureTextView, signInView, signOutView;
        public final ConstraintLayout frontLayout;

        public ViewHolder(View view) {
            super(view);

            // The text views are looked up as CustomClickTextView, so the row layout must use that
            // type for these ids, or the casts throw ClassCastException.
            CustomClickTextView customClickTextView = (CustomClickTextView) view.findViewById(ViewIds.item_upcoming_days_tv_note);
            this.noteView = customClickTextView;
            customClickTextView = (CustomClickTextView) view.findViewById(ViewIds.item_upcoming_days_tv_room);
            this.roomView = customClickTextView;
            customClickTextView = (CustomClickTextView) view.findViewById(ViewIds.item_upcoming_days_tv_date);
            this.dateView = customClickTextView;
            customClickTextView = (CustomClickTextView) view.findViewById(ViewIds.item_upcoming_days_tv_session);
            this.sessionView = customClickTextView;
            View findViewById = view.findViewById(ViewIds.item_upcoming_days_v_attendance);
            this.attendanceView = findViewById;
            LinearLayout linearLayout = (LinearLayout) view.findViewById(ViewIds.item_upcoming_days_ll_signature);
            this.signatureLayout = linearLayout;
            customClickTextView = (CustomClickTextView) view.findViewById(ViewIds.item_upcoming_days_tv_signature);
            this.signatureTextView = customClickTextView;
            customClickTextView = (CustomClickTextView) view.findViewById(ViewIds.tem_upcoming_days_tv_in);
            this.signInView = customClickTextView;
            customClickTextView = (CustomClickTextView) view.findViewById(ViewIds.tem_upcoming_days_tv_out);
            this.signOutView = customClickTextView;
            findViewById = view.findViewById(ViewIds.item_upcoming_view_front);
            this.frontLayout = (ConstraintLayout) findViewById;
            ((CustomClickTextView) view.findViewById(ViewIds.item_notification_btn_delete)).setOnClickListener(new ClickListener(this,UpcomingDaysAdapter.this));
            findViewById = view.findViewById(ViewIds.item_upcoming_view_front);
            ((ConstraintLayout) findViewById).setOnClickListener(new ClickDispatcher(this,UpcomingDaysAdapter.this));
        }
    }
}
