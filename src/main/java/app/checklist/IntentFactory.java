/*
 * Builds an explicit Intent from an activity to a component class, carrying one String extra.
 */
package app.checklist;

import android.content.Intent;

import au.com.dortelio.mvvm.base.BaseActivity;

public final class IntentFactory {

    public static Intent newIntentWithExtra(final BaseActivity activity, final Class clazz, final String key, final String value) {

        final Intent intent = new Intent(activity, clazz);
        intent.putExtra(key, value);
        return intent;
    }

    /** The same intent, under the name most callers use. */
    public static Intent create(final BaseActivity activity, final Class clazz, final String key, final String value) {
        return newIntentWithExtra(activity, clazz, key, value);
    }
}
