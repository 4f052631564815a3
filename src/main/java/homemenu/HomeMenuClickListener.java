/*
 * Click handler shared by several home menu entries; the index it was built with picks the branch.
 * Index 0 only closes the dialog. Indexes 1 to 3, and any other value, report a drawable id to the
 * fragment's popupListener and then dismiss the dialog. HomeMenuDialogFragment.onViewCreated
 * builds one per entry, so this index-to-icon mapping must stay in step with that wiring. For
 * example, sign children uses 1 and reports ic_baseline_login.
 */
package homemenu;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import au.com.dortelio.smartplayel.R;

public final class HomeMenuClickListener implements View.OnClickListener
{
    /**
     * Values of 4 or more, and negatives, fall to the default branch and report ic_popup_not_tag.
     * The not tagged entry, built with 4, relies on this.
     */
    public final int index;
    public final HomeMenuDialogFragment owner;
    
    @Override
    public final void onClick(final View view) {
        switch (this.index) {
            case 0: {
                // Typed as DialogFragment because only dismiss is needed here.
                final DialogFragment fragment = this.owner;
                // Throws on a null owner before dismiss is reached.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.dismiss();
                return;
            }
            case 1: {
                final HomeMenuDialogFragment fragment = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                final HomeMenuDialogFragment.OnPopupIconSelectedListener popupListener = fragment.popupListener;
                // With no listener set, the entry still closes but reports nothing.
                if (popupListener != null) {
                    popupListener.onIconSelected(R.drawable.ic_baseline_login);
                }
                fragment.dismiss();
                return;
            }
            case 2: {
                final HomeMenuDialogFragment fragment = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                final HomeMenuDialogFragment.OnPopupIconSelectedListener popupListener = fragment.popupListener;
                if (popupListener != null) {
                    // Casual bookings entry (index 2) reports the booking icon.
                    popupListener.onIconSelected(R.drawable.ic_popup_booking);
                }
                fragment.dismiss();
                return;
            }
            case 3: {
                final HomeMenuDialogFragment fragment = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                final HomeMenuDialogFragment.OnPopupIconSelectedListener popupListener = fragment.popupListener;
                if (popupListener != null) {
                    // Child attendances entry (index 3) reports the calendar icon.
                    popupListener.onIconSelected(R.drawable.ic_tab_calendar);
                }
                fragment.dismiss();
                return;
            }
            default: {
                final HomeMenuDialogFragment fragment = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                final HomeMenuDialogFragment.OnPopupIconSelectedListener popupListener = fragment.popupListener;
                if (popupListener != null) {
                    popupListener.onIconSelected(R.drawable.ic_popup_not_tag);
                }
                fragment.dismiss();
                return;
            }
        }
    }
    
    public HomeMenuClickListener(final HomeMenuDialogFragment owner, final int index) {
        this.index = index;
        this.owner = owner;
    }
}
