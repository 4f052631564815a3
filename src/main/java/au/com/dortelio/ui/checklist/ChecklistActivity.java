/*
 * Hosts ChecklistsFragment for users whose stored type is non-empty and not "parent". Anyone else
 * is sent to MainActivity with a cleared task. The intent's certain-staff flag is passed to the
 * fragment and also changes back handling: back is ignored in that mode, and a screen opened from
 * a push goes back to the main screen. Activity results are forwarded to the fragment in
 * activity_container. hideKeyboardAndFinish finishes only when the screen was not opened from a
 * push.
 */
package au.com.dortelio.ui.checklist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.main.MainActivity;

import app.api.BaseFragment;

import app.checklist.ChecklistsFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import app.childcare.api.PrefsStore;

public final class ChecklistActivity extends BaseActivity {
    /**
     * Maps view ids to views already found. Null lookups are not cached.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    public View findCachedViewById(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(i);
        if (view != null) {
            return view;
        }
        view = getDelegate().findViewById(i);
        if (view == null) {
            return null;
        }
        map.put(Integer.valueOf(i), view);
        return view;
    }

    @Override
    public void onInitialize(Bundle bundle) {
        String filter = "";
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        String user_type;
        if (preferences == null || (user_type = preferences.getString("pref_user_type", "")) == null) {
            user_type = "";
        }
        int length = user_type.length();
        int i = 1;
        // Users without a type and parents are sent back to the main screen
        if (((length == 0 ? 1 : 0) == 0 && !kotlin.text.StringsKt.equals(user_type, "parent", true) ? 0 : 1) != 0) {
            // 0x1e is binary 11110. 0x1e & 8 equals 8, so this test is false and filter stays "".
            if ((0x1e & 8) == 0) {
                filter = null;
            }
            // 0x1e & 0x10 equals 16, so clearTask is 1 and the new-task and clear-task flags are
            // always set.
            int clearTask = (0x1e & 0x10) == 0 ? 0 : i;
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_main_screen", 0);
            intent.putExtra("intent_open_from_push", false);
            intent.putExtra("intent_timeline_filter", filter);
            if (clearTask != 0) {
                // These flags start MainActivity in a fresh task and remove the existing
                // activities from the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            startActivity(intent);
            // Returning skips the fragment setup below.
            return;
        }
        boolean booleanExtra = getIntent().getBooleanExtra("intent_check_list_certain_staff", false);
        ChecklistsFragment fragment = new ChecklistsFragment();
        Bundle bundle2 = new Bundle();
        // The flag defaults to false when the intent lacks the extra.
        bundle2.putBoolean("BUNDLE_CERTAIN_STAFF", booleanExtra);
        fragment.setArguments(bundle2);
        replaceFragment(fragment, false);
    }

    @Override
    public void onBackPressed() {
        // In certain-staff mode the back press is swallowed and the screen stays.
        if (getIntent().getBooleanExtra("intent_check_list_certain_staff", false)) {
            return;
        }
        if (getIntent().getBooleanExtra("intent_open_from_push", false)) {
            String filter = null;
            // The same masks give filter = "" and clearTask = 1, so the main screen opens in a
            // cleared task.
            if ((0x1e & 8) != 0) {
                filter = "";
            }
            int clearTask = (0x1e & 0x10) != 0 ? 1 : 0;
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_main_screen", 0);
            intent.putExtra("intent_open_from_push", false);
            intent.putExtra("intent_timeline_filter", filter);
            if (clearTask != 0) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            startActivity(intent);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_checklist;
    }

    @Override
    public void hideKeyboardAndFinish() {
        // When opened from a push the activity is not finished here, and leaving goes through
        // onBackPressed instead.
        if (!getIntent().getBooleanExtra("intent_open_from_push", false)) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reaching the activity are passed on to the fragment shown in activity_container.
        // If that container is empty, nothing is forwarded.
        Fragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.activity_container);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }


}
