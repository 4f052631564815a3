/*
 * Handles a pick in the language spinner by comparing the chosen item's text with the fragment's
 * mCurrentLang, ignoring case. A different language is written back to mCurrentLang and applied
 * through LocaleHelper. MainActivity is then started in a fresh task, so every screen is rebuilt
 * under the new locale. Picking the language already in effect does nothing, and so does any pick
 * while mCurrentLang is empty.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import au.com.dortelio.ui.main.MainActivity;

import app.childcare.api.LocaleHelper;
import app.resources.ViewIds;
import kotlin.jvm.internal.Intrinsics;

public final class LanguageSelectedListener implements AdapterView.OnItemSelectedListener {
    public final SettingFragment fragment;

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    public LanguageSelectedListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // The chosen value is read back from the cached spinner view, not from the position
        // argument, and its string form is what gets compared and applied.
        String newLang = ((Spinner) this.fragment.findCachedView(ViewIds.setting_spn_language)).getSelectedItem().toString();
        String str = this.fragment.mCurrentLang;
        // A null mCurrentLang throws the uninitialized-property error, so the fragment must set it
        // before the spinner can fire.
        if (str != null) {
            // The match ignores case: with mCurrentLang set to "en", picking "EN" returns here
            // without a restart.
            if (!kotlin.text.StringsKt.equals(newLang, str, true)) {
                String str2 = this.fragment.mCurrentLang;
                if (str2 != null) {
                    // When mCurrentLang is empty, nothing is applied and mCurrentLang stays empty,
                    // so that selection has no effect.
                    if (!(str2.length() == 0)) {
                        SettingFragment settingFragment2 = this.fragment;
                        // mCurrentLang is updated before the restart, so picking the same value
                        // again afterwards hits the early return.
                        settingFragment2.mCurrentLang = newLang;
                        new LocaleHelper().setLocale(settingFragment2.getBaseActivity(), newLang);
                        Context context = this.fragment.getBaseActivity();
                        String string = "";
                        Intrinsics.checkNotNullParameter(string, "filter");
                        // The main screen opens on screen 1 with an empty timeline filter and is
                        // not marked as opened from a push. NEW_TASK together with CLEAR_TASK
                        // clears the activities already in the task, so none of them survive under
                        // the old locale.
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("intent_main_screen", 1);
                        intent.putExtra("intent_open_from_push", false);
                        intent.putExtra("intent_timeline_filter", string);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mCurrentLang");
                throw null;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mCurrentLang");
        throw null;
    }
}
