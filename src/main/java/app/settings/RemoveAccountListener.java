/*
 * Dialog button handler that removes one account row from the settings accounts layout. It then
 * calls loadAccounts with the stored user id and dismisses the dialog.
 */
package app.settings;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import app.resources.ViewIds;

import kotlin.jvm.internal.Intrinsics;

public final class RemoveAccountListener implements DialogInterface.OnClickListener
{
    public final SettingFragment fragment;
    public final View accountView;
    public final String userId;
    
    public RemoveAccountListener(final SettingFragment fragment, final View accountView, final String userId) {
        super();
        this.fragment = fragment;
        this.accountView = accountView;
        this.userId = userId;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final SettingFragment settingFragment = this.fragment;
        Intrinsics.checkNotNullParameter(settingFragment, "this$0");
        // Both null checks run before the layout is touched, so a null fragment or user id throws
        // without removing the row.
        Intrinsics.checkNotNullParameter(this.userId, "$userId");
        ((LinearLayout)settingFragment.findCachedView(ViewIds.setting_ll_accounts)).removeView(this.accountView);
        settingFragment.loadAccounts(this.userId);
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
