/*
 * Entry screen for staff task selection. Parent users, or users with no stored type, are sent to
 * MainActivity in a fresh task. Other users get the centre config loaded on first creation, then a
 * SelectTaskFragment and, when the tablet layout variant is absent, a side MenuFragment.
 * onPostSetup toggles the start drawer. Back returns to MainActivity only when the screen was
 * opened from login.
 */
package au.com.dortelio.ui.report.listing;

import androidx.core.view.GravityCompat;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.menu.MenuFragment;

import app.selecttask.SelectTaskFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import app.childcare.api.FeatureConfig;
import app.childcare.api.PrefsStore;

import app.resources.ViewIds;

public final class ReportListingActivity extends BaseActivity {
    public Map<Integer, View> views = new LinkedHashMap();

    /**
     * Same caching as the other activities, but the lookup on a miss uses the activity's own
     * findViewById rather than the delegate.
     */
    @Override
    public View findCachedViewById(int i) {
        View view = views.get(i);
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        if (findViewById == null) {
            return null;
        }
        views.put(i, findViewById);
        return findViewById;
    }

    /**
     * Read from the intent only when there is no saved state. After a recreation with saved state
     * it keeps its default false, so back then takes the normal path.
     */
    public boolean selectTaskFromLogin;

    @Override
    public void onInitialize(Bundle savedInstanceState) {
        SharedPreferences prefs = PrefsStore.sharedPreferences;
        // A missing prefs store yields null here, which becomes "" below and so counts as no user
        // type.
        String userType = prefs != null ? prefs.getString("pref_user_type", "") : null;
        if (userType == null) {
            userType = "";
        }
        // The match ignores case, so "Parent" and "PARENT" redirect too. The early return skips
        // all fragment setup.
        if (userType.isEmpty() || kotlin.text.StringsKt.equals(userType, "parent", true)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_main_screen", 0);
            intent.putExtra("intent_open_from_push", false);
            intent.putExtra("intent_timeline_filter", "");
            // NEW_TASK with CLEAR_TASK clears the existing task before MainActivity starts, so
            // back cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }
        // Skipped on recreation, so fragments are not replaced a second time.
        if (savedInstanceState == null) {
            selectTaskFromLogin = getIntent().getBooleanExtra("intent_select_task_from_login", false);
            // Fragments are added only inside onComplete, so nothing appears until the config load
            // reports completion.
            FeatureConfig.loadCentreConfig(this, true, true, new FeatureConfig.ConfigCallback() {

                @Override
                public void onComplete() {
                    replaceFragment(SelectTaskFragment.newInstance(selectTaskFromLogin), false);
                    // The side menu is only added when the tablet layout variant is not in use
                    if (LayoutInflater.from(ReportListingActivity.this).inflate(R.layout.layout_tablet, null)
                            .findViewById(R.id.layout_tablet) == null) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction b = fragmentManager.beginTransaction();
                        // The empty tag means this MenuFragment is reached through its container
                        // id, not by tag.
                        b.add(R.id.menu_container, new MenuFragment(), "");
                        b.commit();
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_report_listing;
    }

    @Override
    public void onPostSetup() {
        // Both branches act on the start-edge drawer. Which call runs
        // depends on the drawer's current open state.
        DrawerLayout drawer_layout = (DrawerLayout) findCachedViewById(ViewIds.drawer_layout);
        boolean isOpen = drawer_layout.isDrawerOpen(GravityCompat.START);
        // Both lookups return the same cached DrawerLayout. The cast fails if that id is not a
        // DrawerLayout, and a missing view makes isDrawerOpen throw.
        DrawerLayout drawer_layout1 = (DrawerLayout) findCachedViewById(ViewIds.drawer_layout);
        if (isOpen) {
            drawer_layout1.closeDrawer(GravityCompat.START);
        } else {
            drawer_layout1.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same MainActivity launch and flags as the redirect in onInitialize, replacing
        // the task instead of popping this screen.
        if (selectTaskFromLogin) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_main_screen", 0);
            intent.putExtra("intent_open_from_push", false);
            intent.putExtra("intent_timeline_filter", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

}
