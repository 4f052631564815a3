/*
 * Authentication host activity. On a fresh start it shows a PIN screen or a login screen,
 * depending on a stored flag; on recreation it leaves the fragments that the system restored in
 * place. Views are looked up by id through the AppCompat delegate and cached.
 */
package au.com.dortelio.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;

import app.pin.PinFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import app.login.LoginFragment;

import app.childcare.api.PrefsStore;

public final class AuthActivity extends BaseActivity {

    public Map<Integer, View> viewCache6 = new LinkedHashMap<>();

    @Override
    public View findCachedViewById(int i) {
        Map<Integer, View> cache = this.viewCache6;
        View view = cache.get(Integer.valueOf(i));
        if (view == null) {
            // Looks up through the AppCompat delegate, and only non-null hits are cached.
            View e = getDelegate().findViewById(i);
            view = e;

            if (view != null) {
                cache.put(Integer.valueOf(i), view);
            }
        }
        return view;
    }

    @Override
    public void onInitialize(android.os.Bundle bundle) {
        // The bundle is null only on a fresh launch, so the screen is picked once and a restored
        // fragment is not replaced.
        if (bundle == null) {
            SharedPreferences prefs = PrefsStore.sharedPreferences;
            boolean pinModeEnabled;
            // If the preference store is not initialised, or the key is missing, the flag counts
            // as off and the login screen is used.
            if (prefs != null) {
                pinModeEnabled = prefs.getBoolean("pref_is_pin_mode_enabled", false);
            } else {
                pinModeEnabled = false;
            }
            if (pinModeEnabled) {
                // The false argument is passed the same way in both branches.
                replaceFragment(new PinFragment(), false);
            } else {
                replaceFragment(new LoginFragment(), false);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_auth;
    }
}
