package au.com.dortelio.ui.view.dailyinfoviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily information report of a room: a room spinner over one row per child report. The
 * screen hands it the rooms (entry 0 standing for all rooms) and then the reports of the room
 * chosen.
 */
public class DailyInfoView extends LinearLayout {
    public final Spinner roomSpinner;
    public final LinearLayout detailsLayout;

    public DailyInfoView(Context context) {
        this(context, null);
    }

    public DailyInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        roomSpinner = new Spinner(context);
        roomSpinner.setVisibility(View.GONE);
        addView(roomSpinner);
        detailsLayout = new LinearLayout(context);
        detailsLayout.setOrientation(VERTICAL);
        addView(detailsLayout);
    }

    /**
     * Used from a screen of its own: the room spinner is shown.
     */
    public void setAct() {
        roomSpinner.setVisibility(View.VISIBLE);
    }

    public void setRooms(List<RoomEntity> rooms, AdapterView.OnItemSelectedListener listener) {
        List<String> names = new ArrayList<>();
        if (rooms != null) {
            for (RoomEntity room : rooms) {
                names.add(room.getRoomName());
            }
        }
        roomSpinner.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_spn_daily, names));
        roomSpinner.setOnItemSelectedListener(listener);
    }

    public void setDetails(List<ReportEntity> reports) {
        detailsLayout.removeAllViews();
        for (ReportEntity report : reports) {
            CustomTextView row = new CustomTextView(getContext());
            row.setText(rowText(report));
            detailsLayout.addView(row);
        }
    }

    /**
     * The text of one report row: the child's name, then a line for each item the daily
     * information page recorded for them (its label, the value, and the note of a meal).
     */
    public String rowText(ReportEntity report) {
        Object[][] items = {
            {R.string.breakfast, report.getBreakfastText(), report.getBreakfastNote()},
            {R.string.morning_tea, report.getMorningTeaText(), report.getMorningTeaNote()},
            {R.string.lunch_1, report.getLunch1Text(), report.getLunch1Note()},
            {R.string.lunch_2, report.getLunch2Text(), report.getLunch2Note()},
            {R.string.afternoon_tea, report.getAfternoonTeaText(), report.getAfternoonTeaNote()},
            {R.string.late_snack, report.getLateSnakeText(), report.getLateSnackNote()},
            {R.string.dinner, report.getDinnerText(), report.getDinnerNote()},
            {R.string.water, report.getWater() == 0 ? null : String.valueOf(report.getWater()), null},
            {R.string.milk, report.getMilk() == 0 ? null : String.valueOf(report.getMilk()), null},
            {R.string.daily_bottle, report.getBottleText(), null},
            {R.string.daily_sunscreen_am, report.getSunScreenAm(), null},
            {R.string.daily_sunscreen_pm, report.getSunScreenPm(), null},
            {R.string.report_insect_repellent, report.getInsectRepellent(), null},
        };
        StringBuilder text = new StringBuilder(report.getChild() == null ? "" : report.getChild());
        for (Object[] item : items) {
            if (item[1] != null && !item[1].toString().isEmpty()) {
                text.append('\n').append(getContext().getString((Integer) item[0])).append(": ").append(item[1]);
                if (item[2] != null && !item[2].toString().isEmpty()) {
                    text.append(" (").append(item[2]).append(')');
                }
            }
        }
        return text.toString();
    }
}
