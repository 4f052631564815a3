package au.com.dortelio.ui.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.PopupMenu;

import app.resources.ViewIds;
import au.com.dortelio.smartplayel.R;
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
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void pushForParentsIsSent() throws Exception {
        rule.signIn("admin@example.com", "admin123");
        PushNotificationActivity activity = Robolectric.buildActivity(PushNotificationActivity.class).setup().get();
        ((EditText) activity.findViewById(ViewIds.push_edt_msg)).setText("Centre closes at 3pm today");
        activity.findViewById(R.id.push_rl_for).performClick();
        PopupMenu audience = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(audience).getOnMenuItemClickListener().onMenuItemClick(audience.getMenu().findItem(R.id.push_for_parents));

        activity.findViewById(ViewIds.toolbar_btn_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        List<JsonObject> sent = rule.backend.store().list("notifications");
        StandInBackend.idleUntil(() -> !sent.isEmpty());
        assertEquals("Centre closes at 3pm today", sent.get(sent.size() - 1).get("message").getAsString());
        assertEquals("Parents", sent.get(sent.size() - 1).get("messagefor").getAsString());
    }
}
