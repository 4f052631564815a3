/*
 * An Rx consumer that adds the saved account's row to the settings screen when it fires, but only
 * if the rememberAccount flag given at construction is true.
 */
package app.settings;

import au.com.dortelio.entity.DbAccountEntity;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.functions.Consumer;

public final class AccountAddedConsumer implements Consumer {
    public final boolean rememberAccount;
    public final SettingFragment fragment;
    public final DbAccountEntity user;

    public AccountAddedConsumer(boolean z, SettingFragment settingFragment, DbAccountEntity dbAccountEntity) {
        this.rememberAccount = z;
        this.fragment = settingFragment;
        this.user = dbAccountEntity;
    }

    @Override
    public final void accept(Object obj) {
        boolean z = this.rememberAccount;
        SettingFragment fragment = this.fragment;
        DbAccountEntity user = this.user;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (z) {
            fragment.addAccountView(user);
        }
    }
}
