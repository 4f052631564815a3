package au.com.dortelio.ui.waitlist;

import android.os.Bundle;

import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;

import app.childcare.api.AppUtils;
import app.waitlist.step.WaitListPresenter;
import app.waitlist.step.WaitListStep1Fragment;
import app.waitlist.step.WaitListView;

/**
 * Hosts the three wait-list steps in activity_container, starting at step 1; the steps move on by
 * replacing the fragment, and step 3 sends the entry through this activity's presenter.
 */
public final class WaitListActivity extends BaseViewModelActivity<WaitListView, WaitListPresenter> implements WaitListView {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_auth;
    }

    @Override
    public Class<WaitListPresenter> getViewModelClass() {
        return WaitListPresenter.class;
    }

    @Override
    public void onInitialize(Bundle bundle) {
        super.onInitialize(bundle);
        attachView(this);
        // When recreated, the fragment manager restores the step that was shown.
        if (bundle == null) {
            replaceFragment(new WaitListStep1Fragment(), false);
        }
    }

    @Override
    public void onWaitListAdded(boolean success) {
        if (success) {
            AppUtils.INSTANCE.showDialog(this, "", getString(R.string.you_will_be_notice_if_spot_made_avai),
                    getString(R.string.ok), "", (dialog, which) -> finish(), null, false);
        } else {
            showMessage(R.string.error_try_again);
        }
    }
}
