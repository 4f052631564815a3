package app.roster;

import android.content.Context;

import app.childcare.api.PrefsStore;
import app.mvp.BasePresenter;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.HomePopupEntity;
import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Presenter of the roster screen. The roster callbacks and the filter task build the day pages
 * with its helpers: shifts become HomePopupEntity rows, and a day's leaves sit under a header row.
 */
public final class RosterPresenter extends BasePresenter<RosterView> {

    public final void attach(RosterView rosterView) {
        this.view = rosterView;
    }

    /**
     * The rows of one day: one HomePopupEntity per shift, in the order the server sent them, each
     * with its start and end on that day (the device calendar entries RosterActivity adds).
     */
    public static ArrayList<BaseEntity> buildDayEntities(RosterPresenter presenter, List<RosterEntity> shifts, Date day) {
        ArrayList<BaseEntity> rows = new ArrayList<>();
        if (shifts == null) {
            return rows;
        }
        for (RosterEntity shift : shifts) {
            HomePopupEntity row = new HomePopupEntity();
            row.setUsername(shift.getStaff() != null ? shift.getStaff() : shift.getStaffName());
            row.setStaffId(shift.getStaffId());
            row.setRoomName(shift.getRoom());
            row.setShift(shift.getShift());
            row.setStart(shift.getStart());
            row.setEnd(shift.getEnd());
            row.setStartDate(timeOn(day, shift.getStart()));
            row.setEndDate(timeOn(day, shift.getEnd()));
            row.setLunch(shift.getLunch());
            row.setQualifications(shift.getQualifications());
            row.setAsthma(shift.isAsthma());
            row.setFirstAid(shift.isFirstAid());
            row.setAnaphylaxis(shift.isAnaphylaxis());
            row.setUserType("staff");
            rows.add(row);
        }
        return rows;
    }

    /**
     * The day at a shift's time ("07:00 AM", or "15:00" as the roster dialog reads it); the day
     * itself when the time reads neither way.
     */
    static BaseEntity.DateEntity timeOn(Date day, String time) {
        Calendar at = Calendar.getInstance();
        at.setTime(day);
        for (String format : new String[]{"hh:mm a", "HH:mm"}) {
            try {
                Calendar clock = Calendar.getInstance();
                clock.setTime(new SimpleDateFormat(format, Locale.US).parse(String.valueOf(time)));
                at.set(Calendar.HOUR_OF_DAY, clock.get(Calendar.HOUR_OF_DAY));
                at.set(Calendar.MINUTE, clock.get(Calendar.MINUTE));
                break;
            } catch (ParseException e) {
                // the next form
            }
        }
        return new BaseEntity().new DateEntity(at.getTimeInMillis());
    }

    /**
     * The header row put before a day's leaves.
     */
    public static UserEntity createAddButton(RosterPresenter presenter, Context context) {
        UserEntity header = new UserEntity();
        header.setRoomObject(true);
        header.setName(context.getString(R.string.leave_staffs));
        return header;
    }

    /**
     * Each day keeps only the shifts of the signed-in staff member (myShift) or of the room named
     * by filter; any other row is dropped.
     */
    public static ArrayList<RosterEntity> filterShifts(RosterPresenter presenter, Context context, List<RosterEntity> rosters, boolean myShift, String filter) {
        String staffId = "";
        if (PrefsStore.sharedPreferences != null) {
            staffId = PrefsStore.sharedPreferences.getString("pref_user_id", "");
        }
        ArrayList<RosterEntity> days = new ArrayList<>();
        for (RosterEntity day : rosters) {
            ArrayList<BaseEntity> rows = new ArrayList<>();
            for (BaseEntity child : day.getChildList()) {
                if (child instanceof HomePopupEntity) {
                    HomePopupEntity row = (HomePopupEntity) child;
                    boolean keep = myShift
                            ? staffId != null && staffId.equals(row.getStaffId())
                            : filter != null && filter.equalsIgnoreCase(row.getRoomName());
                    if (keep) {
                        rows.add(row);
                    }
                }
            }
            days.add(new RosterEntity(day.getGroupTitle(), rows));
        }
        return days;
    }
}
