/*
 * Inflates the auth layout and then immediately starts MainActivity. The launch intent sets the
 * new-task flag together with one further flag bit, so control passes straight on to the main
 * screen. Nothing in this activity calls finish.
 */
package au.com.dortelio.ui.admob;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.main.MainActivity;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressLint("Registered")
public final class AdSchemeActivity extends BaseActivity {

    public Map<Integer, View> viewCache7 = new LinkedHashMap<>();

    @Override
    public View findCachedViewById(int i) {
        Map<Integer, View> cache = this.viewCache7;
        View view = cache.get(Integer.valueOf(i));
        if (view == null) {
            View e = getDelegate().findViewById(i);
            view = e;

            if (view != null) {
                cache.put(Integer.valueOf(i), view);
            }
        }
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_auth;
    }

    @Override
    public void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);
        Intent ii = new Intent(this, MainActivity.class);
        // The flags replace any flags already on the intent rather than adding to them.
        ii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 32768);
        startActivity(ii);
    }
}
