/*
 * Handles OK in the signature dialog. A signature is required first, and a message is shown if it
 * is missing. Next the PIN field must pass the required check. Only then is the dialog dismissed
 * and a PIN login sent with the signature bitmap, which UserLoginCallback uploads for
 * responsible-person types. If any check fails, the dialog stays open.
 */
package attendance;

import android.app.AlertDialog;
import android.view.View;

import app.childcare.api.AppUtils;

import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.SignatureView;

public final class SignatureOkClickListener implements View.OnClickListener
{
    public final View dialogView;
    public final BaseActivity activity;
    public final AlertDialog dialog;
    public final AttendanceDialogHelper helper;
    public final int actionType;
    public final AttendanceCallback callback;

    public SignatureOkClickListener(View dialogView, BaseActivity activity,
            AlertDialog dialog,
            AttendanceDialogHelper helper,
            int actionType,
            AttendanceCallback callback){
        this.dialogView = dialogView;
        this.activity = activity;
        this.dialog = dialog;
        this.helper = helper;
        this.actionType = actionType;
        this.callback = callback;
    }

    public void onClick(View v)
    {
        View view = dialogView;
        BaseActivity act = activity;
        AlertDialog dia = dialog;
        AttendanceDialogHelper helper = this.helper;
        int type = actionType;
        AttendanceCallback callback = this.callback;

        // The signature is checked before the PIN, so an unsigned dialog with an empty PIN shows
        // only the signature message.
        if (!((SignatureView)view.findViewById(R.id.centre_check_in_sv)).isSigned()) {
            act.showMessage(R.string.must_sign_signature);
        } else {
            AppUtils appUtils = AppUtils.INSTANCE;
            CustomEditText customEditText = (CustomEditText)view.findViewById(R.id.dialog_attendance_pin_edt);

            if (appUtils.validateRequired(customEditText)) {
                String pin = String.valueOf(((CustomEditText)view.findViewById(R.id.dialog_attendance_pin_edt)).getText());
                dia.dismiss();
                // The bitmap is read from the signature pad at click time.
                helper.repository.checkInUser(act, pin, type, ((SignatureView)view.findViewById(R.id.centre_check_in_sv)).getSignaturePad().getSignatureBitmap(),
                        callback);
            }
        }
    }
}
