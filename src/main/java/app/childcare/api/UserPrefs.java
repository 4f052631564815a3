/*
 * Read-only accessors for the signed-in user's saved details. Each is a PrefsStore lookup that
 * yields "" when the key is missing or the preferences are unset. The name getters combine into a
 * display name.
 */
package app.childcare.api;

import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class UserPrefs {
    
    public static final java.lang.String getCentreId() {
        return PrefsStore.INSTANCE.getString("pref_centre_id", "");
    }
    
    public static final java.lang.String getCentreName() {
        return PrefsStore.INSTANCE.getString("pref_centre_name", "");
    }
    
    public static final java.lang.String getEmail() {
        return PrefsStore.INSTANCE.getString("pref_email", "");
    }
    
    public static final java.lang.String getFirstName() {
        return PrefsStore.INSTANCE.getString("pref_first_name", "");
    }
    
    // The password is stored Base64 encoded.
    public static final java.lang.String decodedPassword() {
        String password = PrefsStore.INSTANCE.getString("pref_password_1", "");
        // Flag 0 is Base64.DEFAULT. Input that is not valid Base64 makes decode throw
        // IllegalArgumentException.
        byte[] decoded = Base64.decode(password.getBytes(StandardCharsets.UTF_8), 0);
        return new String(decoded, Charset.forName("UTF-8"));
    }
    
    public static final java.lang.String getSurname() {
        return PrefsStore.INSTANCE.getString("pref_surname", "");
    }
    
    public static final java.lang.String getUserToken() {
        return PrefsStore.INSTANCE.getString("pref_user_tkn", "");
    }
    
    public static final java.lang.String getUserId() {
        return PrefsStore.INSTANCE.getString("pref_user_id", "");
    }
    
    public static final java.lang.String getUserType() {
        return PrefsStore.INSTANCE.getString("pref_user_type", "");
    }
    
    // Falls back to the full name when no username is stored.
    public static final java.lang.String getUsername() {
        String username = PrefsStore.INSTANCE.getString("pref_username", "");
        // Example: with no username and no names stored, fullName gives a single space, " ", and
        // that is what this method returns.
        return username.length() == 0 ? fullName() : username;
    }
    
    public static final java.lang.String fullName() {
        return getFirstName() + " " + getSurname();
    }
}
