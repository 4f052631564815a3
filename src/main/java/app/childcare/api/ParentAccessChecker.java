/*
 * Decides whether parent access is open, based on the current local time and the stored user type.
 */
package app.childcare.api;

import android.content.SharedPreferences;
import android.text.format.DateFormat;

import java.util.Calendar;

public final class ParentAccessChecker {

    // True between 06:00 and 18:30 when the stored user type is empty or "parent".
    public static final boolean isParentAccessAllowed() {
        // Zero-padded 24-hour "HH:mm" strings sort in time order, so plain string comparison
        // works. Both ends are inclusive: "18:30" passes and "18:31" does not.
        String now = DateFormat.format("HH:mm", Calendar.getInstance().getTime()).toString();
        if (now.compareTo("06:00") >= 0 && now.compareTo("18:30") <= 0) {
            String userType = "";
            // While the shared preferences are unset, the user type stays empty, and an empty type
            // counts as allowed.
            SharedPreferences preferences = PrefsStore.sharedPreferences;
            if (preferences != null) {
                String stored = preferences.getString("pref_user_type", "");
                if (stored != null) {
                    userType = stored;
                }
            }
            if (userType.length() == 0 || userType.equalsIgnoreCase("parent")) {
                return true;
            }
        }
        return false;
    }
}
