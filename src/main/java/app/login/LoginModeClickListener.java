/*
 * Click handler for three more login-screen actions, chosen by the code given when it is built.
 * Code 0 swaps in the request-access screen, and code 1 starts the wait-list activity. Any other
 * code toggles the password field between masked and visible text and updates the toggle button's
 * icon to match.
 */
package app.login;

import android.text.InputType;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.DrawableEditText;
import au.com.dortelio.ui.waitlist.WaitListActivity;

import app.access.request.RequestAccessFragment;

import app.resources.ViewIds;

public final class LoginModeClickListener implements View.OnClickListener {
    public final int action;
    public final LoginFragment fragment;

    public LoginModeClickListener(LoginFragment loginFragment, int i) {
        this.action = i;
        this.fragment = loginFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                LoginFragment loginFragment = this.fragment;
                int i = LoginFragment.DEFAULT_ARG;
                RequestAccessFragment requestAccessFragment = new RequestAccessFragment();
                loginFragment.getBaseActivity().replaceFragment(requestAccessFragment, true);
                return;
            case 1:
                LoginFragment loginFragment2 = this.fragment;
                // The hosting activity is the context used to launch the wait-list activity.
                Context context = loginFragment2.getBaseActivity();
                context.startActivity(new Intent(context, WaitListActivity.class));
                return;
            default:
                LoginFragment loginFragment3 = this.fragment;
                // Only the exact masked-text type counts as hidden. Any other type, including the
                // visible-password one, counts as shown, so this click masks it.
                boolean z = ((DrawableEditText) loginFragment3.findCachedView(ViewIds.login_edt_password)).getInputView()
                        .getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                EditText inputView = ((DrawableEditText) loginFragment3.findCachedView(ViewIds.login_edt_password)).getInputView();
                int i4 = z ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                inputView.setInputType(i4);
                ((ImageButton) loginFragment3.findCachedView(ViewIds.login_btn_toggle_password)).setImageResource(z ? R.drawable.ic_password_eye_off : R.drawable.ic_password_eye);
                return;
        }
    }
}
