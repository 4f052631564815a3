/*
 * Runs one of two background jobs and returns its result from call(). Built from a
 * ProgramDetailActivity, it collects the activity's list sections into an ArrayList. Built from a
 * list of rosters, it totals shift durations into an "X hr Y min" string. The input is kept as an
 * Object and cast back in call(), so the branch taken is tied to the constructor used, and any
 * other taskType returns null.
 */
package app.presenter3;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.HomePopupEntity;
import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.programdetails.ProgramDetailActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * The constructor fixes taskType: 0 builds the day sections, 1 totals roster hours. The copied
 * Firebase heartbeat call of type 2 reaches no public API and is left out (README).
 */
public final class ProgramDetailTask implements Callable {
    public final int taskType;
    public final Object input;

    public ProgramDetailTask(ProgramDetailActivity programDetailActivity) {
        taskType = 0;
        input = programDetailActivity;
    }

    public ProgramDetailTask(List rosters) {
        taskType = 1;
        input = rosters;
    }

    @Override
    public final Object call() {
        switch (taskType) {
            case 0: {
                ProgramDetailActivity activity = (ProgramDetailActivity) input;
                ArrayList list = new ArrayList<>();
                // The program type is null-checked first, and the comparison is exact and
                // case-sensitive.
                if (activity.mProgram.getProgramType() != null
                        && kotlin.jvm.internal.Intrinsics.areEqual(activity.mProgram.getProgramType(), "Standard Block")) {
                    // A standard block has one list of activities instead of one per weekday
                    list.addAll(activity.buildDaySection(R.string.experience_activities, activity.mProgram.getMonday()));
                    return list;
                }
                // Sections are appended Monday to Friday in this order, each headed by its weekday
                // label resource.
                list.addAll(activity.buildDaySection(R.string.monday, activity.mProgram.getMonday()));
                list.addAll(activity.buildDaySection(R.string.tuesday, activity.mProgram.getTuesday()));
                list.addAll(activity.buildDaySection(R.string.wednesday, activity.mProgram.getWednesday()));
                list.addAll(activity.buildDaySection(R.string.thursday, activity.mProgram.getThursday()));
                list.addAll(activity.buildDaySection(R.string.friday, activity.mProgram.getFriday()));
                return list;
            }
            case 1: {
                List rosters = (List) input;
                // Locale.US makes the "HH:mm" digits parse the same on every device. Both times
                // land on the same base day, so "09:00" to "17:30" adds 30,600,000 ms, and an end
                // earlier than its start subtracts.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
                Iterator iterator = rosters.iterator();
                long total = 0L;
                // Sum the length of all shifts except programming/study time
                while (iterator.hasNext()) {
                    // Each roster's child entries are cast to HomePopupEntity shifts.
                    for (BaseEntity entity : ((RosterEntity) iterator.next()).getChildList()) {
                        HomePopupEntity shift = (HomePopupEntity) entity;
                        // Rooms named "programming/study" in any letter case are skipped.
                        if (!kotlin.text.StringsKt.equals(shift.getRoomName(), "programming/study", true)) {
                            try {
                                Date start = format.parse(shift.getStart());
                                Date end = format.parse(shift.getEnd());
                                total += end.getTime() - start.getTime();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                long hourMillis = 3600000;
                // Whole hours are taken first, and the remainder is kept for minutes. For
                // 30,600,000 ms: hours 8, rest 1,800,000, minutes 30, giving "8 hr 30 min".
                // Leftover seconds are dropped.
                long hours = (int) (total / hourMillis);
                long rest = total - hourMillis * hours;
                // A zero remainder is used directly as zero minutes.
                long minutes = rest != 0L ? (int) (rest / 60000) : rest;
                return String.format("%s hr %s min",
                        Arrays.copyOf(new Object[]{Long.valueOf(hours), Long.valueOf(minutes)}, 2));
            }
            default: {
                return null;
            }
        }
    }
}
