/*
 * One click listener for two screens, chosen by the constructor that built it. The first kind
 * closes a dialog and opens the camera screen from a fragment. The second shows a casual booking
 * day dialog whose click handler wraps the day view. target and host hold the two constructor
 * arguments and are cast back according to kind.
 */
package app.childcare.api;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.DayAvailabilityView;
import app.api.BaseFragment;
import app.injury.DialogClickHandler;

/**
 * Click listener that either closes a dialog and opens the next screen, or asks whether to be
 * alerted when a casual booking day becomes available.
 */
public final class ViewClickListener implements android.view.View.OnClickListener
{
    /**
     * The value is 0 for the dialog-and-fragment constructor and 1 for the context-and-day-view
     * constructor. Any value other than 0 takes the booking dialog path.
     */
    public final int kind;
    public final Object target;
    public final Object host;
    
    /**
     * Method invoked when a view is clicked.
     *
     * @param view the view that was clicked.
     */
    @Override
    public void onClick(final View view) {
        switch (this.kind) {
            case 0:
                Dialog dialog = (Dialog) this.target;
                BaseFragment fragment = (BaseFragment) this.host;
                // The dialog is dismissed before the activity starts. Request code 101 identifies
                // the result when it reaches the fragment's onActivityResult.
                dialog.dismiss();
                fragment.startActivityForResult(AppNavigator.Companion.createCameraIntent(fragment.requireContext(), false), 101);
                break;
            default:
                Context context = (Context) this.target;
                DayAvailabilityView dayView = (DayAvailabilityView) this.host;
                AppUtils appUtils = AppUtils.INSTANCE;
                String casual_booking_day = context.getString(R.string.casual_booking_day);
                String alert_me_when_available = context.getString(R.string.alert_me_when_available);
                String ok = context.getString(R.string.ok);
                String cancel = context.getString(R.string.cancel);
                appUtils.showDialog(context, casual_booking_day, alert_me_when_available, ok, cancel, new DialogClickHandler(dayView), null, true);
                break;
        }
    }
    
    public ViewClickListener(final Dialog dialog, final BaseFragment fragment) {
        super();
        this.kind = 0;
        this.target = dialog;
        this.host = fragment;
    }
    
    public ViewClickListener(final Context context, final DayAvailabilityView dayView) {
        super();
        this.kind = 1;
        this.target = context;
        this.host = dayView;
    }
    
}
