/*
 * Opens the parent incident reports screen for a given child and injury report when a dialog
 * button is clicked. Both constructors store the same data. The kind field, 0 for a plain Activity
 * and 1 for a BaseActivity, only decides which cast is applied to act. Both branches put the child
 * id, child name and report id into the intent and start the activity. InjuryCheckCallback passes
 * one of these to its unsigned-report dialog.
 */
package app.attendance;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import au.com.dortelio.entity.InjuryEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.parentincidentreports.ParentIncidentReportsActivity;

/** Navigates from injury-sign alert actions to parent incident reports. */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object act;
    public final String childId;
    public final String childName;
    public final InjuryEntity report;

    /**
     * The which argument is ignored, so any button this listener is attached to opens the screen.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (kind) {
            case 0:
                {
                    Activity activity = (Activity) act;
                    Intent intent = new Intent(activity, ParentIncidentReportsActivity.class);
                    intent.putExtra("intent_injury_child", childId);
                    intent.putExtra("intent_injury_child_name", childName);
                    // The report must be non-null, since its id is read at click time, not when
                    // the listener is built.
                    intent.putExtra("intent_injury_edit", report.getId());
                    activity.startActivity(intent);
                    return;
                }
            default:
                {
                    Activity activity = (BaseActivity) act;
                    Intent intent = new Intent(activity, ParentIncidentReportsActivity.class);
                    intent.putExtra("intent_injury_child", childId);
                    intent.putExtra("intent_injury_child_name", childName);
                    intent.putExtra("intent_injury_edit", report.getId());
                    activity.startActivity(intent);
                    return;
                }
        }
    }

    public ConfirmClickListener(final Activity act, final String childId, final String childName, final InjuryEntity report) {
        super();
        this.kind = 0;
        this.act = act;
        this.childId = childId;
        this.childName = childName;
        this.report = report;
    }

    public ConfirmClickListener(final BaseActivity act, final String childId, final String childName, final InjuryEntity report) {
        super();
        this.kind = 1;
        this.act = act;
        this.childId = childId;
        this.childName = childName;
        this.report = report;
    }
}
