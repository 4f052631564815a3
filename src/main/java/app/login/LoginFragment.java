/*
 * Login screen fragment that also acts as its own view. attemptLogin checks that both fields are
 * filled, then builds a JSON body with the credentials and the stored centre id. It sends that
 * body through a new API client, and a LoginCallback reports back through the presenter. initViews
 * registers the fragment with the presenter, blanks the stored centre preferences and wires each
 * control to a LoginActionClickListener or LoginModeClickListener by action code. Views are found
 * through a per-fragment cache keyed by resource id. On success, showUser passes the user and the
 * typed password to the navigator and then posts user info.
 */
package app.login;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.DrawableEditText;

import app.api.MvpFragment;
import app.api.NestedJsonHelper;

import com.google.gson.JsonObject;

import app.forgotpassword.EditorActionListener;

import java.util.LinkedHashMap;
import java.util.Map;

import network.ApiClient2;

import app.resources.ViewIds;

import app.childcare.api.ApiHelper;
import app.childcare.api.AppNavigator;
import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;

public final class LoginFragment extends MvpFragment<LoginView, LoginPresenter> implements LoginView {
    public static final int DEFAULT_ARG = 0;
    /**
     * Views found by resource id; the cache is kept until the fragment's view is destroyed or the
     * cache is cleared.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();


    public final void attemptLogin() {
        // The password is only checked after the username passes, and nothing is sent unless both
        // fields pass.
        if (AppUtils.INSTANCE.validateRequired(((DrawableEditText) findCachedView(ViewIds.login_edt_username)).getInputView())) {
            if (AppUtils.INSTANCE.validateRequired(((DrawableEditText) findCachedView(ViewIds.login_edt_password)).getInputView())) {
                LoginPresenter presenter = getModel();
                // Leading and trailing whitespace and control characters are stripped from the username only
                String obj = ((DrawableEditText) findCachedView(ViewIds.login_edt_username)).getText().toString().trim();
                String obj2 = ((DrawableEditText) findCachedView(ViewIds.login_edt_password)).getText().toString();
                // Progress is shown before sending; the callback hides it again on both response
                // and failure.
                LoginView loginView = presenter.view;
                if (loginView != null) {
                    loginView.showProgress();
                }
                // Every attempt gets a new callback and a new API client. enqueue returns at once,
                // and the callback runs when the call completes.
                LoginCallback loginCallback = new LoginCallback(presenter);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("Email", obj);
                jsonObject.addProperty("Password", obj2);
                // The centre id is the empty string when preferences are not initialised or hold
                // no value. initViews stores an empty string under this key whenever the screen's
                // views are set up.
                String str = "pref_centre_id";
                String str2 = "";
                SharedPreferences sharedPreferences = PrefsStore.sharedPreferences;
                if (sharedPreferences != null) {
                    String string = sharedPreferences.getString(str, "");
                    if (string != null) {
                        str2 = string;
                    }
                }
                JsonObject jsonObject2 = NestedJsonHelper.buildNestedObject(jsonObject, "CentreId", str2, "user", jsonObject);
                new ApiClient2().apiInterface.login(jsonObject2).enqueue(loginCallback);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the hierarchy being destroyed. Without this clear, a
        // recreated view would be answered with the old, detached widgets.
        this.viewCache.clear();
    }

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * Returns a cached view when there is one. Otherwise it searches the fragment's current view
     * and caches only hits, so a miss, or a call made before the view exists, returns null and is
     * searched again next time.
     */
    @Override
    public View findCachedView(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            if (view != null) {
                map.put(Integer.valueOf(i), view);
            } else {
                return null;
            }
        }
        return view;
    }

    @Override
    public Class<LoginPresenter> getModelClass() {
        return LoginPresenter.class;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_login;
    }

    @Override
    public void initViews() {
        // Registers this fragment as the presenter's view, which LoginCallback reads to report
        // results.
        setView(this);
        // The four stored centre values are blanked every time the views are initialised.
        PrefsStore.INSTANCE.putString("pref_centre_name", "");
        PrefsStore.INSTANCE.putString("pref_centre_id", "");
        PrefsStore.INSTANCE.putString("pref_centre_alias", "");
        PrefsStore.INSTANCE.putString("pref_centre_location", "");
        ((DrawableEditText) findCachedView(ViewIds.login_edt_password)).getInputView().setOnEditorActionListener(new EditorActionListener(this));
        ((CustomClickTextView) findCachedView(ViewIds.login_btn_go)).setOnClickListener(new LoginActionClickListener(this, 0));
        ((CustomClickTextView) findCachedView(ViewIds.login_btn_request)).setOnClickListener(new LoginModeClickListener(this, 0));
        ((CustomClickTextView) findCachedView(ViewIds.login_btn_for_got)).setOnClickListener(new LoginActionClickListener(this, 1));
        ((CustomClickTextView) findCachedView(ViewIds.login_btn_wait_list)).setOnClickListener(new LoginModeClickListener(this, 1));
        // Code 2 reaches the click listener's default branch, which opens the terms page.
        findCachedView(ViewIds.layout_term).setOnClickListener(new LoginActionClickListener(this, 2));
        ((ImageButton) findCachedView(ViewIds.login_btn_toggle_password)).setOnClickListener(new LoginModeClickListener(this, 2));
    }

    @Override
    public void showUser(UserEntity userEntity) {
        // The password passed on is read straight from the field, untrimmed, like the one sent
        // in the request.
        AppNavigator.Companion.loginUser(getBaseActivity(), userEntity, ((DrawableEditText) findCachedView(ViewIds.login_edt_password)).getText());
        // User info is posted only after the navigator has been handed the user.
        ApiHelper.instance.postUserInfo();
    }
}
