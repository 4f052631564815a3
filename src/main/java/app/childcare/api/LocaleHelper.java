/*
 * Maps a stored or chosen language name to a locale code and returns a context whose resources use
 * that locale. applyLocale passes the saved choice into setLocale, which saves it again. setLocale
 * picks the code by comparing the name against the app's own language-name strings, sets the
 * process default locale and builds a new configuration context. Callers must use the returned
 * context, because the one passed in keeps its old resources.
 */
package app.childcare.api;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import au.com.dortelio.smartplayel.R;

import java.util.Locale;

public final class LocaleHelper {
    
    public final Context applyLocale(Context context) {
        return setLocale(context, PrefsStore.INSTANCE.getString("pref_setting_language", ""));
    }
    
    public final Context setLocale(Context context, String language) {
        // The choice is saved before matching, so an unrecognised name is stored as given and
        // resolves to English again on every later call.
        PrefsStore.INSTANCE.putString("pref_setting_language", language);
        String code;
        if (language.equals(context.getString(R.string.language_zh))) {
            code = "zh";
        } else if (language.equals(context.getString(R.string.language_pt))) {
            code = "pt";
        } else if (language.equals(context.getString(R.string.language_vi))) {
            code = "vi";
        } else if (language.equals(context.getString(R.string.language_hi_in))) {
            code = "hi";
        } else if (language.equals(context.getString(R.string.language_ar))) {
            code = "ar";
        } else {
            // Empty or unknown names fall back to "en", including the "" default that applyLocale
            // reads when nothing is saved.
            code = "en";
        }
        Context localized;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale locale = new Locale(code);
            Locale.setDefault(locale);
            Configuration configuration = context.getResources().getConfiguration();
            configuration.setLocale(locale);
            // For "ar" this switches layouts to right-to-left.
            configuration.setLayoutDirection(locale);
            localized = context.createConfigurationContext(configuration);
        } else {
            Locale locale = new Locale(code);
            Locale.setDefault(locale);
            Configuration configuration = context.getResources().getConfiguration();
            configuration.locale = locale;
            configuration.setLayoutDirection(locale);
            localized = context.createConfigurationContext(configuration);
        }
        return localized;
    }
}
