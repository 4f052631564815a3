/*
 * Dialog button handler that stores the current time in milliseconds under
 * pref_update_prompt_time, ignoring which button was pressed. One shared instance is used.
 */
package ui.main.listeners;

import android.content.DialogInterface;

import app.childcare.api.PrefsStore;

import java.util.Date;

public final class PromptTimeClickListener implements DialogInterface.OnClickListener {
    public static final PromptTimeClickListener INSTANCE = new PromptTimeClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PrefsStore.INSTANCE.putLong("pref_update_prompt_time", new Date().getTime());
    }
}
