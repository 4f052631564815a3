/*
 * Click handler for login-screen actions, chosen by the code given when it is built. Code 0
 * validates and submits the login form, and code 1 swaps in the forgot-password screen. Any other
 * code opens the terms and conditions page in an in-app web view, titled from a string resource.
 */
package app.login;

import android.view.View;

import au.com.dortelio.smartplayel.R;

import app.forgotpassword.ForgotPasswordFragment;

import app.childcare.api.AppNavigator;

public final class LoginActionClickListener implements View.OnClickListener {
    public final int action;
    public final LoginFragment fragment;

    public LoginActionClickListener(LoginFragment loginFragment, int i) {
        this.action = i;
        this.fragment = loginFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                LoginFragment loginFragment = this.fragment;
                int i = LoginFragment.DEFAULT_ARG;
                loginFragment.attemptLogin();
                return;
            case 1:
                LoginFragment loginFragment2 = this.fragment;
                ForgotPasswordFragment forgotPasswordFragment = new ForgotPasswordFragment();
                loginFragment2.getBaseActivity().replaceFragment(forgotPasswordFragment, true);
                return;
            // Every code other than 0 and 1 lands here; the login fragment wires code 2 to its
            // terms area.
            default:
                LoginFragment loginFragment3 = this.fragment;
                AppNavigator.Companion.openWebView(loginFragment3.getBaseActivity(), "https://www.kidsnotes.example/eula.html", loginFragment3.getString(R.string.term_and_conditions));
                return;
        }
    }
}
