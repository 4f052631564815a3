/*
 * A month grid built on a seven-column RecyclerView, with weeks starting on Monday. refreshDays
 * turns the month held in calendar into cells: greyed days from the previous month, the month's
 * own days, and greyed next-month days that complete the last week. It also flags Sundays, today
 * and days matching an entry in events. The prev and next buttons only move calendar and notify
 * the listener, so the grid changes only when refreshDays is called again. The adapter binds each
 * cell's text colour and icons from these flags.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.CalendarEntity;
import au.com.dortelio.smartplayel.R;

import app.resources.ViewIds;

import app.attendance.ViewInflater;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class CalendarView extends LinearLayout implements View.OnClickListener {

    /**
     * Month lengths for a non-leap year, indexed by Calendar.MONTH; refreshDays adds the leap day
     * itself.
     */
    public final int[] daysInMonth =
            {
                    31,
                    28,
                    31,
                    30,
                    31,
                    30,
                    31,
                    31,
                    30,
                    31,
                    30,
                    31
            };

    /**
     * The month being displayed. It moves with the arrow buttons, while today, currentMonth and
     * currentYear keep the values read at init.
     */
    public Calendar calendar;

    public OnDateChangeListener dateChangeListener;

    public CalendarAdapter adapter;

    /**
     * Only each entry's start day is compared, and a null list means no day is marked.
     */
    public List<CalendarEntity> events;
    public int today;
    public int currentMonth;
    private int currentYear;

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public void refreshDays() {

        ((CustomTextView) findCachedView(ViewIds.calendar_view_txt_date)).setText(
                new SimpleDateFormat("MMM yyyy", Locale.US)
                        .format(
                        new Date(calendar.getTimeInMillis())
                        )
        );

        final List<CalendarEntity> dateList = new ArrayList<>();
        final int todayValue = this.today;

        final int month = calendar.get(Calendar.MONTH);
        int maxDate = daysInMonth[month];
        // January looks back to December, wrapping index 0 to 11.
        int maxPrevDate = (month == 0) ? daysInMonth[11] : daysInMonth[month - 1];
        final int year = calendar.get(Calendar.YEAR);
        final GregorianCalendar c = new GregorianCalendar(year, month, 1);
        // In leap years February gets 29 days, and March sees 29 as the previous month's length
        // for its leading cells.
        if (c.isLeapYear(c.get(Calendar.YEAR))) {
            if (month == Calendar.FEBRUARY) {
                maxDate += 1;
            } else if (month == Calendar.MARCH) {
                maxPrevDate += 1;
            }
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 2 makes Monday 0, and
        // Sunday's -1 wraps to 6. A month starting on Wednesday (4) needs 2 leading cells.
        int dayPositionInTheMonth = c.get(Calendar.DAY_OF_WEEK) - 2;
        if (dayPositionInTheMonth < 0) {
            dayPositionInTheMonth += 7;
        }
        int dayCount = dayPositionInTheMonth;

        final GregorianCalendar gc = (GregorianCalendar) c.clone();
        // Each pass resets gc to the 1st and steps back by the shrinking offset, so leading cells
        // come out oldest first. Two leading cells after a 31-day month read "30" then "31". These
        // cells are never flagged as Sunday.
        while (dayCount-- > 0) {
            gc.setTimeInMillis(c.getTimeInMillis());
            gc.add(Calendar.DAY_OF_YEAR, -dayPositionInTheMonth);

            final CalendarEntity entity = new CalendarEntity();
            entity.setTime(gc.getTimeInMillis());
            entity.setValid(false);
            entity.setDay(String.valueOf((maxPrevDate - dayPositionInTheMonth) + 1));
            dateList.add(entity);
            dayPositionInTheMonth--;
        }

        for (int i = 1; i <= maxDate; i++) {

            final CalendarEntity entity = new CalendarEntity();
            entity.setTime(c.getTimeInMillis());
            entity.setValid(true);
            entity.setDay(String.valueOf(i));
            // c advances one day per cell, so this checks the weekday of the current date.
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                entity.setSun(true);
            }
            // Today is matched against the date read at init, so it is highlighted only while the
            // original month is shown.
            if (year == currentYear && month == currentMonth && i == todayValue) {
                entity.setToday(true);
            }

            if (events != null) {
                // gc is reused as scratch space here. The first event whose start falls on this
                // date sets the flags, and later events on the same day are ignored.
                for (CalendarEntity event : events) {

                    gc.setTimeInMillis(event.getStartDate().getDate());
                    if (c.get(Calendar.YEAR) == gc.get(Calendar.YEAR)
                    && c.get(Calendar.MONTH) == gc.get(Calendar.MONTH)
                    && c.get(Calendar.DAY_OF_MONTH) == gc.get(Calendar.DAY_OF_MONTH)) {
                        entity.setHasEvent(true);
                        entity.setEventType(event.getEventType());
                        entity.setCentreClosed(event.isCentreClosed());
                        break;
                    }
                }
            }
            dateList.add(entity);
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        // Pads out to whole weeks, numbering from 1 as c continues into the next month. For
        // example, 2 leading cells plus 30 days make 32; 32 % 7 = 4, so 3 cells numbered 1 to 3
        // are added.
        if ((dateList.size() % 7) != 0) {
            final int remainingDays = 7 - (dateList.size() % 7);
            for (int i = 1; i <= remainingDays; i++) {
                final CalendarEntity ce = new CalendarEntity();

                ce.setTime(c.getTimeInMillis());
                ce.setValid(false);
                ce.setDay(String.valueOf(i));
                dateList.add(ce);
                if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    ce.setSun(true);
                }
                c.add(Calendar.DAY_OF_YEAR, 1);
            }
        }

        // The list is replaced and the whole grid redrawn, so cells from the previous month are
        // discarded.
        adapter.items = dateList;
        adapter.notifyDataSetChanged();
    }

    public CalendarView(Context context) {
        super(context);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    // Looks up views by id and keeps them for later calls
    public View findCachedView(int id) {
        // A miss is not stored, so an id absent from the view tree is searched again on every call
        // and returns null.
        Map<Integer, View> cache = viewCache;
        View view = cache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view == null) {
                view = null;
            } else {
                cache.put(id, view);
            }
        }
        return view;
    }

    public void init(@NonNull Context context) {

        // Attaching the inflated layout to this view makes its children findable by id through
        // findCachedView straight afterwards.
        LayoutInflater.from(context).inflate(R.layout.view_calendar, this, true);

        adapter = new CalendarAdapter();
        final GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(getContext(), 7, GridLayoutManager.VERTICAL, false);
        ((RecyclerView) findCachedView(ViewIds.calendar_view_recycle_view)).setLayoutManager(layoutManager);
        ((RecyclerView) findCachedView(ViewIds.calendar_view_recycle_view)).setAdapter(adapter);

        // Today's day, month and year are read once here and never refreshed, even if the view
        // stays alive past midnight.
        calendar = Calendar.getInstance(Locale.US);
        today = calendar.get(Calendar.DAY_OF_MONTH);
        currentMonth = getMonth();
        currentYear = getYear();

        ((ImageButton) findCachedView(ViewIds.calendar_view_btn_next_month)).setOnClickListener(this);
        ((ImageButton) findCachedView(ViewIds.calendar_view_btn_prev_month)).setOnClickListener(this);
    }

    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    @Override
    public void onClick(@NonNull View view) {
        // Any other view id leaves the month unchanged but still notifies the listener below.
        switch (view.getId()) {
            case R.id.calendar_view_btn_prev_month:
                calendar.add(Calendar.MONTH, -1);
                break;
            case R.id.calendar_view_btn_next_month:
                calendar.add(Calendar.MONTH, 1);
                break;
        }

        if (dateChangeListener != null) {
            // The month passed on is 0-based, as Calendar.MONTH is. The listener is responsible
            // for calling refreshDays if the grid should follow.
            dateChangeListener.onDateChanged(getMonth(), getYear());
        }
    }

    public void setOnDateChangeListener(@NonNull OnDateChangeListener listener) {
        this.dateChangeListener = listener;
    }

    public interface OnDateChangeListener {
        void onDateChanged(int month, int year);
    }

    public final class CalendarAdapter
            extends RecyclerView.Adapter<CalendarAdapter.CalendarDayViewHolder>{

        public List<CalendarEntity> items;

        @Override
        public CalendarDayViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View view = ViewInflater.inflateLayout(parent, "parent", R.layout.item_calendar, parent, false);
            return new CalendarDayViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CalendarDayViewHolder holder, int position) {

            final CalendarEntity item = items.get(position);
            holder.dayText.setText(item.getDay());
            // Event days always get white text, whatever their other flags, with an icon chosen by
            // event type.
            if (item.isHasEvent()) {
                holder.dayText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                switch (item.getEventType()) {

                    case 1:
                        holder.eventIcon.setImageResource(R.drawable.ic_calendar_event_up_coming);
                        break;
                    case 2:
                        holder.eventIcon.setImageResource(R.drawable.ic_calendar_event_absent);
                        break;
                    case 3:
                        holder.eventIcon.setImageResource(R.drawable.ic_calendar_event_casual);
                        break;
                    // Event types other than 1, 2 and 3 use the centre-closed icon only when that
                    // flag is set.
                    default:
                        if (item.isCentreClosed()) {
                            holder.eventIcon.setImageResource(R.drawable.ic_calendar_centre_closed);
                        } else {
                            holder.eventIcon.setImageResource(R.drawable.ic_calendar_event);
                        }
                        break;
                }
            } else {
                // The Sunday colour is checked before validity, so a greyed trailing cell that
                // falls on a Sunday still gets the Sunday colour.
                if (item.isSun()) {
                    holder.dayText.setTextColor(ContextCompat.getColor(getContext(), R.color.calendar_btn_add));
                } else if (item.isValid()) {
                    holder.dayText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                } else {
                    holder.dayText.setTextColor(ContextCompat.getColor(getContext(), R.color.view_calendar_disabled_item));
                }
            }
            // Both icons are set on every bind because holders are recycled. INVISIBLE keeps their
            // space, so cells stay aligned.
            holder.todayIcon.setVisibility(item.isToday() ? View.VISIBLE : View.INVISIBLE);
            holder.eventIcon.setVisibility(item.isHasEvent() ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public int getItemCount() {
            // Zero until the first refreshDays call assigns items.
            return items == null ? 0 : items.size();
        }

        public final class CalendarDayViewHolder extends RecyclerView.ViewHolder {

            public TextView dayText;
            public ImageView eventIcon;
            public ImageView todayIcon;

            public CalendarDayViewHolder(@NonNull View itemView) {
                super(itemView);

                dayText = itemView.findViewById(ViewIds.item_calendar_txt_date);
                eventIcon = itemView.findViewById(ViewIds.item_calendar_imv_event);
                todayIcon = itemView.findViewById(ViewIds.item_calendar_imv_today);
            }
        }
    }
}
