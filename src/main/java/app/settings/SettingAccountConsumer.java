/*
 * One Rx consumer class serves two roles, chosen by the index fixed at construction. Index 0
 * expects a list of stored accounts and adds a row to the fragment for each one. Any other index
 * ignores the emitted value and shows the account-already-added message.
 */
package app.settings;

import au.com.dortelio.entity.DbAccountEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;

import java.util.List;

import app.childcare.api.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.functions.Consumer;

public final class SettingAccountConsumer implements Consumer {
    public final int index;
    public final SettingFragment fragment;

    @Override
    public final void accept(Object obj) {
        switch (this.index) {
            case 0:
                SettingFragment settingFragment = this.fragment;
                // The unchecked cast assumes the source emits a list of DbAccountEntity. A null
                // list adds nothing, and an empty one adds no rows.
                List<DbAccountEntity> list = (List<DbAccountEntity>) obj;
                int i = SettingFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(settingFragment, "this$0");
                if (list != null) {
                    for (DbAccountEntity dbAccountEntity : list) {
                        settingFragment.addAccountView(dbAccountEntity);
                    }
                    return;
                }
                return;
            // Every index other than 0 lands here, so 1 and any higher or negative value show the
            // same message.
            default:
                SettingFragment settingFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(settingFragment2, "this$0");
                AppUtils appUtils = AppUtils.INSTANCE;
                BaseActivity activity = settingFragment2.getBaseActivity();
                String string = settingFragment2.getString(R.string.account_already_added);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.account_already_added)");
                appUtils.showMessage(activity, string);
                return;
        }
    }

    public SettingAccountConsumer(SettingFragment settingFragment, int i) {
        this.index = i;
        this.fragment = settingFragment;
    }
}
