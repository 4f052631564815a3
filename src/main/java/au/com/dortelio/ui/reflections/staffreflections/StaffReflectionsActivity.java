/*
 * Shows the staff reflections screen by inflating its layout and placing a
 * StaffReflectionsFragment through replaceFragment when initialized.
 */
package au.com.dortelio.ui.reflections.staffreflections;

import android.os.Bundle;
import android.view.View;

import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;

import app.reflection.ui.StaffReflectionsFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StaffReflectionsActivity extends BaseActivity {

    public Map<Integer, View> views = new LinkedHashMap();

    /**
     * Checks the id cache first and falls back to the AppCompat delegate on a miss. Only non-null
     * views are cached, so an absent id is looked up again on every call.
     */
    @Override
    public View findCachedViewById(int i) {
        View view = views.get(i);
        if (view != null) {
            return view;
        }
        View findViewById = getDelegate().findViewById(i);
        if (findViewById == null) {
            return null;
        }
        views.put(i, findViewById);
        return findViewById;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_staff_reflections;
    }

    @Override
    public void onInitialize(Bundle savedInstanceState) {
        replaceFragment(new StaffReflectionsFragment(), false);

    }


}
