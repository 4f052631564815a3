/*
 * Drives a centre check-in screen. onInitialize attaches the presenter, shows the signature
 * section only for a stored rank above 0 that is not 99, and wires the submit and sign-in buttons
 * to QuaneRiaClickListener with modes 0 and 1. It then queues a check-in status request whose
 * answer goes to CheckInCallback built around the presenter. The presenter reports back through
 * showCheckInState and showDutyStatus. onSigned enables the sign-in button only when the agreement
 * box is checked and a signature is present, and onClear disables it again.
 */
package au.com.dortelio.ui.centercheckin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import api.ApiClient;

import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomCheckbox;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.SignatureView;

import app.api.ViewClickListener;

import app.quaneria.QuaneRiaClickListener;
import app.quaneria.QuaneRiaPresenter;
import app.quaneria.QuaneRiaView;
import app.quaneria.CheckInCallback;

import com.williamww.silkysignature.views.SignaturePad;

import app.injury.DialogClickHandler;

import java.util.LinkedHashMap;
import java.util.Map;

import app.mvp.BaseView;

import app.resources.ViewIds;

import api.ApiService;

import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;

public final class QuaneRiaActivity extends BaseViewModelActivity<QuaneRiaView, QuaneRiaPresenter> implements QuaneRiaView, SignaturePad.OnSignedListener {
    public static final int DEFAULT_STATE = 0;
    public static final int DEFAULT_ARG = 0;
    /**
     * Maps view ids to views already found. Null lookups are not cached.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    public View findCachedViewById(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(i);
        if (view == null) {
            view = getDelegate().findViewById(i);
            if (view == null) {
                return null;
            }
            map.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onInitialize(Bundle bundle) {
        super.onInitialize(bundle);
        // Attaching before the status request means the presenter's callbacks have a view to
        // update.
        this.presenter.attachView(this);
        SharedPreferences rankPreferences = PrefsStore.sharedPreferences;
        int rp_rank;
        if (rankPreferences == null) {
            rp_rank = 0;
        } else {
            // The rank defaults to 0 when the store is missing. Example: a rank of 3 shows the
            // signature pad, while 0, a negative value or 99 hides the signature row and the "or"
            // label.
            rp_rank = rankPreferences.getInt("pref_staff_rp_rank", 0);
        }
        if (rp_rank > 0 && rp_rank != 99) {
            // The id is read once and used for both the hint and the listener.
            int centre_check_in_sv = ViewIds.centre_check_in_sv;
            ((SignatureView) findCachedViewById(centre_check_in_sv)).setHint(R.string.signature);
            ((SignatureView) findCachedViewById(centre_check_in_sv)).setSignedListener(this);
        } else {
            ((LinearLayout) findCachedViewById(ViewIds.centre_check_in_ll_sign)).setVisibility(View.GONE);
            ((CustomTextView) findCachedViewById(ViewIds.centre_check_in_or)).setVisibility(View.GONE);
        }
        ((CustomClickTextView) findCachedViewById(ViewIds.centre_check_in_btn_submit)).setOnClickListener(new QuaneRiaClickListener(this, 0));
        ((CustomCheckbox) findCachedViewById(ViewIds.centre_check_in_cb_agreement)).setOnClickListener(new ViewClickListener(this));
        ((CustomClickTextView) findCachedViewById(ViewIds.centre_check_in_btn_rp_sign_in)).setOnClickListener(new QuaneRiaClickListener(this, 1));
        QuaneRiaPresenter presenter = getViewModel();
        // Progress is shown only if the presenter has a view attached.
        BaseView view = presenter.view;
        if (view != null) {
            view.showProgress();
        }
        ApiService apiService = new ApiClient().apiService;
        // centre_id stays "" unless a non-null value is stored. user_id and user_token fall back
        // to "" in the same way.
        String centre_id = "";
        SharedPreferences userPreferences = PrefsStore.sharedPreferences;
        String user_id;
        if (userPreferences == null || (user_id = userPreferences.getString("pref_user_id", "")) == null) {
            user_id = "";
        }
        SharedPreferences tokenPreferences = PrefsStore.sharedPreferences;
        String user_token;
        if (tokenPreferences == null || (user_token = tokenPreferences.getString("pref_user_tkn", "")) == null) {
            user_token = "";
        }
        SharedPreferences centrePreferences = PrefsStore.sharedPreferences;
        if (centrePreferences != null) {
            String storedCentreId = centrePreferences.getString("pref_centre_id", "");
            if (storedCentreId != null) {
                centre_id = storedCentreId;
            }
        }
        // The request is queued asynchronously and onInitialize returns at once. The response
        // reaches the presenter through CheckInCallback.
        apiService.getCheckInStatus(user_id, user_token, centre_id).enqueue(new CheckInCallback(presenter));
    }

    /**
     * Makes the submit button visible and sets its selected state to isCheckedIn so it can be
     * styled. Its label names the next action: checked in shows the check-out text, and checked
     * out shows the check-in text.
     */
    @Override
    public void showCheckInState(boolean isCheckedIn, boolean fromRequest) {
        ((CustomClickTextView) findCachedViewById(ViewIds.centre_check_in_btn_submit)).setVisibility(View.VISIBLE);
        CustomClickTextView customClickTextView = (CustomClickTextView) findCachedViewById(ViewIds.centre_check_in_btn_submit);
        Boolean valueOf = Boolean.valueOf(isCheckedIn);
        customClickTextView.setSelected(valueOf.booleanValue());
        // The message is chosen here but shown only when fromRequest is true.
        int messageRes = isCheckedIn ? R.string.msg_checked_in_centre : R.string.msg_checked_out_centre;
        if (isCheckedIn) {
            ((CustomClickTextView) findCachedViewById(ViewIds.centre_check_in_btn_submit)).setText(R.string.check_out_centre);
        } else {
            ((CustomClickTextView) findCachedViewById(ViewIds.centre_check_in_btn_submit)).setText(R.string.check_in_centre);
        }
        // With fromRequest false, only the button is updated. No progress is hidden, no message is
        // shown and no dialog opens.
        if (fromRequest) {
            hideProgress();
            showMessage(messageRes);
            // PIN mode counts as off when the store is missing.
            boolean pinModeEnabled = false;
            SharedPreferences preferences = PrefsStore.sharedPreferences;
            if (preferences != null) {
                pinModeEnabled = preferences.getBoolean("pref_is_pin_mode_enabled", false);
            }
            // In PIN mode, checking out of the centre offers to log out
            if (pinModeEnabled && !valueOf.booleanValue()) {
                AppUtils appUtils = AppUtils.INSTANCE;
                String title = getString(R.string.log_out);
                String message = getString(R.string.are_you_sure_log_out);
                String okText = getString(R.string.ok);
                String cancelText = getString(R.string.cancel);
                // Clicks in the log-out dialog are handled by a DialogClickHandler holding this
                // activity. The null and true arguments are passed to showDialog unchanged.
                appUtils.showDialog(this, title, message, okText, cancelText, new DialogClickHandler((Activity) this), null, true);
            }
        }
    }

    /**
     * Disables the sign-in button; onStartSigning below deliberately does nothing.
     */
    @Override
    public void onClear() {
        ((CustomClickTextView) findCachedViewById(ViewIds.centre_check_in_btn_rp_sign_in)).setEnabled(false);
    }

    @Override
    public void onStartSigning() {
    }

    /**
     * On success the activity closes after the on-duty message. On failure it shows the error and
     * stays open.
     */
    @Override
    public void showDutyStatus(boolean success) {
        if (success) {
            showMessage(R.string.now_on_duty);
            finish();
            return;
        }
        showMessage(R.string.booking_error);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_center_check_in;
    }

    @Override
    public void setupToolbar() {
        // Hides the right toolbar button without giving up its space, turns the left button into a
        // back arrow and sets the title.
        super.setupToolbar();
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setVisibility(View.INVISIBLE);
        ((AppCompatImageButton) findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.centre_check_in);
    }

    @Override
    public Class<QuaneRiaPresenter> getViewModelClass() {
        return QuaneRiaPresenter.class;
    }

    /**
     * Both conditions must hold. For example, a signed pad with the agreement unchecked leaves the
     * sign-in button disabled.
     */
    @Override
    public void onSigned() {
        ((CustomClickTextView) findCachedViewById(ViewIds.centre_check_in_btn_rp_sign_in)).setEnabled(((CustomCheckbox) findCachedViewById(ViewIds.centre_check_in_cb_agreement)).isChecked() && ((SignatureView) findCachedViewById(ViewIds.centre_check_in_sv)).isSigned());
    }

}
