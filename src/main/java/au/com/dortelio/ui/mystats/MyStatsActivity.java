package au.com.dortelio.ui.mystats;

import android.os.Bundle;
import android.view.View;

import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Screen that hosts MyStatsFragment. The views map caches lookups by id and keeps the order in
 * which they were first found.
 */
public final class MyStatsActivity extends BaseActivity {
    public Map<Integer, View> views = new LinkedHashMap<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_stats;
    }

    // The stats themselves are shown by MyStatsFragment in activity_container.
    @Override
    public void onInitialize(Bundle savedInstanceState) {
        replaceFragment(new MyStatsFragment(), false);
    }

    // Looks a view up once and keeps it for later calls.
    @Override
    public View findCachedViewById(int id) {
        Map<Integer, View> map = this.views;
        View findViewById = map.get(Integer.valueOf(id));
        // A miss falls through to findViewById. A null result is not cached, so an id that is
        // absent is looked up again on every call.
        if (findViewById == null) {
            View findViewById2 = findViewById(id);
            if (findViewById2 == null) {
                return null;
            }
            findViewById = findViewById2;
            map.put(Integer.valueOf(id), findViewById2);
        }
        return findViewById;
    }
}
