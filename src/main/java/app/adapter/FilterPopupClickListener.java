/*
 * Click handler for the home fragment's popups, where type picks the action: type 0 opens
 * LibraryActivity and closes the fragment's parent popup, and any other type toggles the filter
 * popup. The listener reads the popup fields directly from the HomeFragment it holds, so those
 * fields must be set before a click arrives.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import au.com.dortelio.ui.library.listing.LibraryActivity;
import au.com.dortelio.ui.view.CustomTextView;

import app.resources.ViewIds;

public final class FilterPopupClickListener implements View.OnClickListener
{
    public final int type;
    public final HomeFragment fragment;
    
    @Override
    public final void onClick(final View view) {
        // Only type 0 is special; every other value, not only 1, falls through to the toggle
        // branch.
        switch (this.type) {
            case 0: {
                final HomeFragment fragment = this.fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The activity is started before the parent popup is dismissed; a null parentPopup
                // skips the dismiss.
                fragment.startActivity(new Intent(fragment.requireContext(), LibraryActivity.class));
                final PopupWindow parentPopup = fragment.parentPopup;
                if (parentPopup != null) {
                    parentPopup.dismiss();
                }
                return;
            }
            default: {
                final HomeFragment fragment = this.fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                final PopupWindow filterPopup = fragment.filterPopup;
                // A null filterPopup makes the click do nothing; otherwise a showing popup is
                // dismissed and a hidden one is shown below the filter text view, so repeated
                // clicks alternate.
                if (filterPopup != null) {
                    if (filterPopup.isShowing()) {
                        final PopupWindow filterPopup2 = fragment.filterPopup;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(filterPopup2);
                        filterPopup2.dismiss();
                    }
                    else {
                        final PopupWindow filterPopup3 = fragment.filterPopup;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(filterPopup3);
                        filterPopup3.showAsDropDown((CustomTextView)fragment.findCachedView(ViewIds.fragment_home_tv_filter));
                    }
                }
                return;
            }
        }
    }
    
    public FilterPopupClickListener(final HomeFragment fragment, final int type) {
        this.type = type;
        this.fragment = fragment;
    }
}
