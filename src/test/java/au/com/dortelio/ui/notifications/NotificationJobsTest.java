/*
 * Tests of the admin's push screen and of the notification list on the main screen. The push and
 * pushToParents helpers fill in the message, pick an audience from the popup by calling its
 * listener, send, and confirm the dialog. Later tests sign in as a parent or a staff member and
 * open the list with Screens.home. The waits read a store list fetched before sending, so they
 * depend on that list showing later inserts. The tests check that per-user reads and deletes do
 * not touch what other users see, and that only the chosen audience receives a push.
 */
package au.com.dortelio.ui.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import app.notification.list.NotificationsFragment;
import app.resources.ViewIds;
import au.com.dortelio.entity.NotificationEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.Screens;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.pushnoti.PushNotificationActivity;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import support.StandInBackend;

/** Notifications: a push the admin writes for parents reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
    /**
     * Tests reach the backend's store and sign-in through this rule.
     */
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void pushForParentsIsSent() throws Exception {
        rule.signIn("admin@example.com", "admin123");
        PushNotificationActivity activity = Robolectric.buildActivity(PushNotificationActivity.class).setup().get();
        ((EditText) activity.findViewById(ViewIds.push_edt_msg)).setText("Centre closes at 3pm today");
        // The audience row opens a platform PopupMenu, which ShadowPopupMenu tracks.
        activity.findViewById(R.id.push_rl_for).performClick();
        PopupMenu audience = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(audience).getOnMenuItemClickListener().onMenuItemClick(audience.getMenu().findItem(R.id.push_for_parents));

        // Sending raises a confirm dialog, and its positive button is pressed next.
        activity.findViewById(ViewIds.toolbar_btn_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        List<JsonObject> sent = rule.backend.store().list("notifications");
        // The list was fetched before the send and is polled afterwards, so it must show the new
        // insert.
        StandInBackend.idleUntil(() -> !sent.isEmpty());
        List<JsonObject> stored = rule.stored("notifications");
        // The last stored notification is the one just sent.
        assertEquals("Centre closes at 3pm today", stored.get(stored.size() - 1).get("message").getAsString());
        assertEquals("Parents", stored.get(stored.size() - 1).get("messagefor").getAsString());
    }

    /** The admin's push screen sends this text to the parents. */
    private void pushToParents(String text) {
        push(text, R.id.push_for_parents);
    }

    /** The admin's push screen sends this text to the audience of that menu item. */
    private void push(String text, int audienceItem) {
        // The helper does not wait; callers wait on the store themselves.
        PushNotificationActivity activity = Robolectric.buildActivity(PushNotificationActivity.class).setup().get();
        ((EditText) activity.findViewById(ViewIds.push_edt_msg)).setText(text);
        activity.findViewById(R.id.push_rl_for).performClick();
        PopupMenu audience = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(audience).getOnMenuItemClickListener().onMenuItemClick(audience.getMenu().findItem(audienceItem));
        activity.findViewById(ViewIds.toolbar_btn_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The admin pushes two messages to the parents; the parent's main screen with that button tapped. */
    private MainActivity twoPushesSeenByTheParent(int button) throws Exception {
        rule.signIn("admin@example.com", "admin123");
        pushToParents("Centre closes at 3pm today");
        pushToParents("Photo day on Friday");
        List<JsonObject> sent = rule.backend.store().list("notifications");
        // The wait lasts until both pushes are in the store, before the user is switched.
        StandInBackend.idleUntil(() -> sent.size() == 2);
        rule.signIn("parent@example.com", "parent123");
        // Screens.home returns the signed-in user's main screen with the given button tapped.
        return Screens.home(button);
    }

    @Test
    public void pushForStaffStaysOutOfTheParentsNotificationsTab() throws Exception {
        rule.signIn("admin@example.com", "admin123");
        push("Staff meeting at 6pm", R.id.push_for_staff);
        pushToParents("Photo day on Friday");
        List<JsonObject> sent = rule.backend.store().list("notifications");
        StandInBackend.idleUntil(() -> sent.size() == 2);
        rule.signIn("parent@example.com", "parent123");
        MainActivity main = Screens.home(R.id.main_bottom_btn_clock);
        View container = main.findViewById(R.id.activity_container);
        // The rows load later, so the container is measured and laid out again on each poll;
        // otherwise no row views would exist for shows to find.
        StandInBackend.idleUntil(() -> {
            container.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            container.layout(0, 0, 1080, 4000);
            return Screens.shows(main, "Photo day on Friday");
        });

        // The push for staff must not reach the parent.
        assertFalse(Screens.shows(main, "Staff meeting at 6pm"));
    }

    @Test
    public void twoPushesShowInTheParentsNotificationsTab() throws Exception {
        MainActivity main = twoPushesSeenByTheParent(R.id.main_bottom_btn_clock);
        View container = main.findViewById(R.id.activity_container);
        StandInBackend.idleUntil(() -> {
            container.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            container.layout(0, 0, 1080, 4000);
            return Screens.shows(main, "Photo day on Friday");
        });
        assertTrue(Screens.shows(main, "Centre closes at 3pm today"));
        assertTrue(Screens.shows(main, "Photo day on Friday"));
    }

    /** The notification list (opened by the main screen's centre button) once its rows have come, laid out. */
    private static RecyclerView notificationList(MainActivity main) throws Exception {
        // Called for its wait until rows come; the returned count is not needed here.
        Screens.rows(main, R.id.notifications_recycler_view);
        RecyclerView list = main.findViewById(R.id.notifications_recycler_view);
        // Without layout, findViewHolderForAdapterPosition finds no holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void deletedNotificationLeavesTheListAtOnce() throws Exception {
        RecyclerView list = notificationList(twoPushesSeenByTheParent(R.id.main_btn_center));
        assertEquals(2, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_notification_btn_delete).performClick();
        // The row leaves the adapter after the delete click.
        StandInBackend.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void parentsDeleteAndMarkAllReadLeaveTheStaffsNotifications() throws Exception {
        rule.signIn("admin@example.com", "admin123");
        // One push for staff and one for everyone, so the parent sees one notification and the
        // staff member sees two.
        push("Staff meeting at 6pm", R.id.push_for_staff);
        push("Photo day on Friday", R.id.push_for_everyone);
        StandInBackend.idleUntil(() -> rule.stored("notifications").size() == 2);
        rule.signIn("parent@example.com", "parent123");
        MainActivity parent = Screens.home(R.id.main_btn_center);
        RecyclerView list = notificationList(parent);
        NotificationsFragment fragment = (NotificationsFragment) parent.getSupportFragmentManager().findFragmentById(R.id.activity_container);
        // The toolbar's right button marks all as read, after the confirm dialog that follows.
        fragment.requireView().findViewById(R.id.toolbar_btn_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInBackend.idleUntil(() -> fragment.getNotifications().get(0).isRead());
        // Deleting the parent's only row empties the list.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_notification_btn_delete).performClick();
        StandInBackend.idleUntil(() -> list.getAdapter().getItemCount() == 0);

        rule.signIn("staff@example.com", "staff123");
        MainActivity staff = Screens.home(R.id.main_btn_center);
        // The parent's delete and mark-all leave the staff member's view of both notifications as
        // it was.
        assertEquals(2, Screens.rows(staff, R.id.notifications_recycler_view));
        NotificationsFragment staffList = (NotificationsFragment) staff.getSupportFragmentManager().findFragmentById(R.id.activity_container);
        assertTrue(staffList.getNotifications().stream().noneMatch(NotificationEntity::isRead));
    }

    @Test
    public void notificationListMarksReadDeletesAndFilters() throws Exception {
        MainActivity main = twoPushesSeenByTheParent(R.id.main_btn_center);
        List<JsonObject> sent = rule.backend.store().list("notifications");
        assertEquals(2, Screens.rows(main, R.id.notifications_recycler_view));
        RecyclerView list = main.findViewById(R.id.notifications_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        // The read icon on the first row adds a readby field to the stored notification.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_notification_imv_read).performClick();
        StandInBackend.idleUntil(() -> sent.stream().anyMatch(n -> n.has("readby")));
        // Deleting the second row adds deletedby rather than removing the record.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_notification_btn_delete).performClick();
        StandInBackend.idleUntil(() -> sent.stream().anyMatch(n -> n.has("deletedby")));
        List<JsonObject> stored = rule.stored("notifications");
        assertEquals(1, stored.stream().filter(n -> n.has("deletedby")).count());
        // The read notification is not the deleted one, since they sit at different positions.
        assertTrue(stored.stream().anyMatch(n -> n.has("readby") && !n.has("deletedby")));

        // The filter row's popup (AppCompat's, which Robolectric does not track) and its listener.
        main.findViewById(R.id.notifications_ll_filter).performClick();
        // This menu is built only to inflate the filter items and find the post item, which is
        // handed straight to the fragment's listener.
        androidx.appcompat.widget.PopupMenu filter = new androidx.appcompat.widget.PopupMenu(main, list);
        filter.inflate(R.menu.notification_filter);
        new app.library2.FilterMenuListener((app.notification.list.NotificationsFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.activity_container)).onMenuItemClick(filter.getMenu().findItem(R.id.notification_filter_post));
        // Neither pushed notification passes the post filter, so the list empties.
        StandInBackend.idleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
