/*
 * Click handler for items in the home fragment's parent popup: type 0 opens
 * SchoolingOnlineActivity and any other type opens MarketListingActivity. Both paths start the
 * activity from the fragment's context first and then dismiss the fragment's parentPopup, skipping
 * the dismiss when that popup is null.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import au.com.dortelio.ui.buyswapsell.list.MarketListingActivity;
import au.com.dortelio.ui.schoolingonline.SchoolingOnlineActivity;

public final class PopupItemClickListener implements View.OnClickListener
{
    public final int type;
    public final HomeFragment fragment;
    
    @Override
    public final void onClick(final View view) {
        switch (this.type) {
            case 0: {
                final HomeFragment fragment = this.fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                // requireContext() throws if the fragment is no longer attached, so a click after
                // detachment fails before the popup is closed.
                fragment.startActivity(new Intent(fragment.requireContext(), SchoolingOnlineActivity.class));
                final PopupWindow parentPopup = fragment.parentPopup;
                if (parentPopup != null) {
                    parentPopup.dismiss();
                }
                return;
            }
            default: {
                final HomeFragment fragment = this.fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.startActivity(new Intent(fragment.requireContext(), MarketListingActivity.class));
                final PopupWindow parentPopup = fragment.parentPopup;
                if (parentPopup != null) {
                    parentPopup.dismiss();
                }
                return;
            }
        }
    }
    
    public PopupItemClickListener(final HomeFragment fragment, final int type) {
        this.type = type;
        this.fragment = fragment;
    }
}
