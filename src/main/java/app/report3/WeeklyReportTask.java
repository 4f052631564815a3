/*
 * Callable that does one of two jobs, chosen by the constructor. Kind 0 merges a flat list of
 * reports into one weekly row per child by writing weekday labels from the presenter into the
 * attendance array of each child's first report. Kind 1 deletes a user through the settings
 * fragment's account DAO and returns 1. The caller picks the thread; ReportListSubscriber runs
 * kind 0 on an I/O scheduler.
 */
package app.report3;

import au.com.dortelio.entity.ReportEntity;

import app.settings.SettingFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class WeeklyReportTask implements Callable {

    public final int kind;
    /**
     * The meaning depends on kind. For 0, source is the report list and extra the presenter; for
     * 1, source is the settings fragment and extra the string passed to deleteUser.
     */
    public final Object source, extra;

    public WeeklyReportTask(List list, ReportPresenter reportPresenter) {
        this.kind = 0;
        this.source = list;
        this.extra = reportPresenter;

    }

    public WeeklyReportTask(SettingFragment settingFragment, String str) {
        this.kind = 1;
        this.source = settingFragment;
        this.extra = str;
    }

    @Override
    public Object call() throws ParseException {

        switch (this.kind) {
            case 0:{
                // Groups the reports into one row per child.
                List list = (List) this.source;
                ReportPresenter reportPresenter = (ReportPresenter) this.extra;
                Calendar instance = Calendar.getInstance();
                // A new formatter on each call keeps concurrent runs from sharing a
                // SimpleDateFormat, which is not thread-safe, and Locale.US fixes digit parsing
                // regardless of the device locale.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                // Rows keep the order in which each child first appears. The first report seen for
                // a child becomes that child's row, so that entity's own attendance array is
                // mutated rather than copied.
                ArrayList<ReportEntity> arrayList = new ArrayList<>();
                Iterator it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ReportEntity reportEntity = (ReportEntity) it.next();
                    // Linear search over the rows built so far, so the cost grows with reports
                    // times children. Objects.equals makes two null child ids match, so all
                    // reports without a child id share one row.
                    Iterator it2 = arrayList.iterator();
                    Object obj;
                    while (true) {
                        if (!it2.hasNext()) {
                            obj = null;
                            break;
                        }
                        Object next = it2.next();
                        if (Objects.equals(((ReportEntity) next).getChildId(), reportEntity.getChildId())) {
                            obj = next;
                            break;
                        }
                    }
                    ReportEntity reportEntity2 = (ReportEntity) obj;
                    if (reportEntity2 == null) {
                        arrayList.add(reportEntity);
                        reportEntity2 = reportEntity;
                    }
                    // The formatter and the Calendar both use the default time zone, so a
                    // date-only string parses to local midnight and DAY_OF_WEEK is the weekday of
                    // the written date.
                    Date parse = simpleDateFormat.parse(reportEntity.getAttendanceDate());
                    instance.setTime(parse);
                    // Monday to Friday fill slots 0 to 4 of the child's row.
                    int i = instance.get(Calendar.DAY_OF_WEEK);
                    // A Wednesday writes slot 2. Weekend reports write nothing but can still
                    // create the child's row. A second report for the same weekday overwrites the
                    // first. The attendance array needs at least five entries.
                    if (i != Calendar.MONDAY) {
                        if (i != Calendar.TUESDAY) {
                            if (i != Calendar.WEDNESDAY) {
                                if (i != Calendar.THURSDAY) {
                                    if (i == Calendar.FRIDAY) {
                                        reportEntity2.getAttendanceReport()[4] = reportPresenter.attendanceLabel(reportEntity);
                                    }
                                } else {
                                    reportEntity2.getAttendanceReport()[3] = reportPresenter.attendanceLabel(reportEntity);
                                }
                            } else {
                                reportEntity2.getAttendanceReport()[2] = reportPresenter.attendanceLabel(reportEntity);
                            }
                        } else {
                            reportEntity2.getAttendanceReport()[1] = reportPresenter.attendanceLabel(reportEntity);
                        }
                    } else {
                        reportEntity2.getAttendanceReport()[0] = reportPresenter.attendanceLabel(reportEntity);
                    }
                }
                return arrayList;}
            // Both constructors set kind to 0 or 1, so only kind 1 reaches here. The deletion runs
            // synchronously on the calling thread, and the returned 1 serves only as a completion
            // value.
            default:
               SettingFragment settingFragment = (SettingFragment) source;
                String str = (String) extra;
                settingFragment.database.getAccountDao().deleteUser(str);
                return Integer.valueOf(1);
        }
    }
}
