/*
 * Checks the roster screens against week documents seeded into the backend store, each keyed by
 * weekstarting, the week's Monday as yyyy-MM-dd, with lowercase English day names holding arrays
 * of shifts. Each test seeds a document, signs in, opens RosterActivity either with a
 * notification-date extra or through TaskList.tap, and waits for the load. The tests cover a shift
 * appearing on its day's page, a notification date selecting its week, exporting shifts to the
 * device calendar, and the day list filling the space under the tabs. DeviceCalendar is registered
 * as the calendar provider and collects inserted events in a static list that its onCreate
 * empties.
 */
package au.com.dortelio.ui.rosters;

import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.roster.RosterActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import au.com.dortelio.ui.TaskList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.StandInBackend;

/** Rosters: this week's shifts the backend holds reach staff. */
@RunWith(RobolectricTestRunner.class)
public class RosterJobsTest {
    /**
     * JUnit applies this rule around each test; it provides the backend store and signIn.
     */
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void weekRosterShowsTodaysShift() throws Exception {
        Date now = new Date();
        Calendar monday = Calendar.getInstance();
        // Setting DAY_OF_WEEK keeps the calendar's current week, so this gives this week's Monday
        // as counted from the default locale's first weekday.
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String week = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(monday.getTime());
        // The week's roster document: each day holds its shifts.
        String day = new SimpleDateFormat("EEEE", Locale.US).format(now).toLowerCase(Locale.US);
        rule.backend.store().insert("rosters", record("{\"weekstarting\":\"" + week + "\",\"" + day + "\":[{"
                + "\"staff\":\"Sam Staff\",\"staffid\":\"5f0000000000000000000302\",\"room\":\"Joeys\","
                + "\"shift\":\"Early\",\"start\":\"07:00 AM\",\"end\":\"03:00 PM\",\"lunch\":\"30\"}]}"));
        rule.signIn("staff@example.com", "staff123");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RosterActivity.class)
                .putExtra("intent_event_details", "");
        Activity activity = Robolectric.buildActivity(RosterActivity.class, intent).setup().get();

        // The selected day's page fills its list 200 ms after the pager turns to it.
        StandInBackend.idleUntil(() -> {
            // Each poll advances the main looper 250 ms, past the page's 200 ms delay, so the
            // delayed fill runs before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return shows(activity, "Sam Staff");
        });
        assertTrue(shows(activity, "Sam Staff"));
    }

    @Test
    public void rosterOpenedFromANotificationLoadsTheWeekOfItsDate() throws Exception {
        Calendar wednesday = Calendar.getInstance();
        // Adding seven days first makes the chosen Wednesday fall in next week, so opening on the
        // current week would not show it.
        wednesday.add(Calendar.DAY_OF_MONTH, 7);
        wednesday.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        // Cloned so moving to Monday leaves the Wednesday date intact for the intent extra.
        Calendar monday = (Calendar) wednesday.clone();
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        rule.backend.store().insert("rosters", record("{\"weekstarting\":\"" + format.format(monday.getTime()) + "\",\"wednesday\":[{"
                + "\"staff\":\"Sam Staff\",\"staffid\":\"5f0000000000000000000302\",\"room\":\"Joeys\","
                + "\"shift\":\"Early\",\"start\":\"07:00 AM\",\"end\":\"03:00 PM\",\"lunch\":\"30\"}]}"));
        rule.signIn("staff@example.com", "staff123");
        // As a roster notification opens it: with the notification's mid-week date.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RosterActivity.class)
                .putExtra("intent_event_details", format.format(wednesday.getTime()));
        RosterActivity activity = Robolectric.buildActivity(RosterActivity.class, intent).setup().get();

        StandInBackend.idleUntil(() -> activity.rosters != null && !activity.rosters.isEmpty());
        ViewPager pager = activity.findViewById(R.id.roster_viewpager);
        // The first page's title must be the Monday of the notification's week, in the pager's
        // two-line title format.
        assertEquals(new SimpleDateFormat("EEE \n MMM dd", Locale.US).format(monday.getTime()),
                String.valueOf(pager.getAdapter().getPageTitle(0)));
    }

    @Test
    public void myShiftsAreAddedToTheDeviceCalendar() throws Exception {
        Calendar monday = Calendar.getInstance();
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String week = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(monday.getTime());
        rule.backend.store().insert("rosters", record("{\"weekstarting\":\"" + week + "\",\"monday\":[{"
                + "\"staff\":\"Sam Staff\",\"staffid\":\"5f0000000000000000000302\",\"room\":\"Joeys\","
                + "\"shift\":\"Early\",\"start\":\"07:00 AM\",\"end\":\"03:00 PM\",\"lunch\":\"30\"}]}"));
        rule.signIn("staff@example.com", "staff123");
        // Registering DeviceCalendar under CalendarContract.AUTHORITY routes calendar inserts to
        // it; both calendar permissions are granted so the export is not refused.
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR");
        // TaskList.tap builds the intent the task list sends when the centre roster task is
        // tapped.
        RosterActivity activity = Robolectric.buildActivity(RosterActivity.class, TaskList.tap(rule, R.string.view_centre_roster)).setup().get();
        StandInBackend.idleUntil(() -> activity.rosters != null && !activity.rosters.isEmpty());

        // The toolbar's right button asks for confirmation before adding the shifts; the positive
        // button accepts.
        activity.findViewById(R.id.toolbar_btn_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The success toast signals that the export has finished writing events.
        StandInBackend.idleUntil(() -> activity.getString(R.string.msg_events_added).equals(ShadowToast.getTextOfLatestToast()));
        // Only Monday holds a shift, so exactly one event is inserted.
        assertEquals(1, DeviceCalendar.events.size());
        Calendar start = (Calendar) monday.clone();
        start.set(Calendar.HOUR_OF_DAY, 7);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // Times are compared in whole minutes, dropping seconds and milliseconds; the start is
        // Monday 07:00 in the default time zone.
        assertEquals(start.getTimeInMillis() / 60_000, DeviceCalendar.events.get(0).getAsLong(CalendarContract.Events.DTSTART) / 60_000);
        // The 03:00 PM end is 8 hours, 480 minutes, after the 07:00 start; the 30-minute lunch is
        // not taken off the event's span.
        assertEquals(start.getTimeInMillis() / 60_000 + 8 * 60, DeviceCalendar.events.get(0).getAsLong(CalendarContract.Events.DTEND) / 60_000);
    }

    @Test
    public void daysListFillsTheSpaceUnderItsTabs() throws Exception {
        Calendar monday = Calendar.getInstance();
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String week = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(monday.getTime());
        String day = new SimpleDateFormat("EEEE", Locale.US).format(new Date()).toLowerCase(Locale.US);
        rule.backend.store().insert("rosters", record("{\"weekstarting\":\"" + week + "\",\"" + day + "\":[{"
                + "\"staff\":\"Sam Staff\",\"staffid\":\"5f0000000000000000000302\",\"room\":\"Joeys\","
                + "\"shift\":\"Early\",\"start\":\"07:00 AM\",\"end\":\"03:00 PM\",\"lunch\":\"30\"}]}"));
        rule.signIn("staff@example.com", "staff123");
        RosterActivity activity = Robolectric.buildActivity(RosterActivity.class, TaskList.tap(rule, R.string.view_centre_roster)).setup().get();
        StandInBackend.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return shows(activity, "Sam Staff");
        });

        // The day's page: the one whose list shows the shift.
        ViewGroup pager = activity.findViewById(R.id.roster_viewpager);
        // Stays null if no page shows the shift; when several do, the last matching page's list is
        // used.
        View list = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (shows(pager.getChildAt(i), "Sam Staff")) {
                list = pager.getChildAt(i).findViewById(R.id.fm_roster_recycler_view);
            }
        }
        View tabs = activity.findViewById(R.id.roster_tab);
        int[] tabsAt = new int[2];
        int[] listAt = new int[2];
        tabs.getLocationInWindow(tabsAt);
        list.getLocationInWindow(listAt);
        // The list's top must sit exactly at the tabs' bottom edge in window coordinates.
        assertEquals(tabsAt[1] + tabs.getHeight(), listAt[1]);
        // The list's bottom must reach the bottom of the window's decor view, so it fills the rest
        // of the screen.
        assertEquals(activity.getWindow().getDecorView().getHeight(), listAt[1] + list.getHeight());
    }

    /** The device's calendar: keeps the events added to it. */
    public static final class DeviceCalendar extends ContentProvider {
        /**
         * Static so tests can read it without the provider instance; it is cleared in onCreate,
         * which runs when setupContentProvider creates the provider, so each test starts with no
         * events.
         */
        static final List<ContentValues> events = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Returning true reports a successful start, so the provider is usable.
            events.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert is recorded as given, whichever calendar URI it targets.
            events.add(values);
            // The target URI is returned unchanged as the new row's URI.
            return uri;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
