/*
 * Handles two clicks on the checklist list screen, chosen by mode. Mode 0 asks for log-out
 * confirmation through AppUtils.showDialog, with OK and Cancel labels and a DialogClickHandler
 * bound to the activity for the answer. Any other mode moves the fragment's calendar forward one
 * day and reloads, the mirror of FilterClickListener's step back.
 */
package app.checklist;

import android.app.Activity;
import android.view.View;

import au.com.dortelio.smartplayel.R;

import app.api.BaseFragment;
import app.childcare.api.AppUtils;
import app.injury.DialogClickHandler;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

public final class LogOutClickListener implements View.OnClickListener {
    public final int mode;

    public final ChecklistsFragment fragment;

    public LogOutClickListener(final ChecklistsFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // The fragment is used as a BaseFragment only to reach its activity.
                final BaseFragment baseFragment = (BaseFragment)this.fragment;
                Intrinsics.checkNotNullParameter(baseFragment, "this$0");
                final Activity act = baseFragment.getBaseActivity();
                final String label = act.getString(R.string.log_out);
                Intrinsics.checkNotNullExpressionValue(label, "act.getString(R.string.log_out)");
                final String message = act.getString(R.string.are_you_sure_log_out);
                Intrinsics.checkNotNullExpressionValue(message, "act.getString(R.string.are_you_sure_log_out)");
                final String positive = act.getString(R.string.ok);
                Intrinsics.checkNotNullExpressionValue(positive, "act.getString(R.string.ok)");
                String negative = act.getString(R.string.cancel);
                Intrinsics.checkNotNullExpressionValue(negative, "act.getString(R.string.cancel)");
                AppUtils.INSTANCE.showDialog(act, label, message, positive, negative, new DialogClickHandler(act), null, true);
                return;
            }
            default: {
                final ChecklistsFragment checklistsFragment = this.fragment;
                Intrinsics.checkNotNullParameter(checklistsFragment, "this$0");
                final Calendar cal;
                // mCal must be set before the click; otherwise the Kotlin runtime throws an
                // uninitialized property exception.
                if ((cal = checklistsFragment.mCal) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCal");
                    throw null;
                }
                // add rolls over, so the last day of a month
                // moves to the 1st of the next.
                cal.add(Calendar.DAY_OF_MONTH, 1);
                // The reload runs after the shift, so it loads the new day.
                checklistsFragment.loadChecklists();
            }
        }
    }
}
