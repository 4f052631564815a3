/*
 * Second click handler for home menu entries. It maps its index to a popup drawable, sends that to
 * the fragment's popupListener and then dismisses the dialog. onViewCreated pairs it with create
 * post (0), not attending (1), hand over form (2) and create learning document (3), alternating
 * with HomeMenuClickListener. Every branch dismisses, so each click closes the menu.
 */
package homemenu;

import android.view.View;

import au.com.dortelio.smartplayel.R;

public final class HomeMenuPopupClickListener implements View.OnClickListener {
    /**
     * Index 3, and any value outside 0 to 2, takes the default branch and reports
     * ic_pop_up_learning.
     */
    public final int index;

    public final HomeMenuDialogFragment owner;

    @Override
    public final void onClick(final View view) {
        switch (this.index) {
            case 0: {
                final HomeMenuDialogFragment fragment = this.owner;
                // Throws if the owner is null, before the listener is read.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                HomeMenuDialogFragment.OnPopupIconSelectedListener popupListener = fragment.popupListener;
                // The listener may be unset. dismiss() still runs, so the click is never
                // lost without that step.
                if (popupListener != null) {
                    popupListener.onIconSelected(R.drawable.ic_popup_text);
                }
                fragment.dismiss();
                return;
            }
            case 1: {
                final HomeMenuDialogFragment fragment = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                HomeMenuDialogFragment.OnPopupIconSelectedListener popupListener = fragment.popupListener;
                if (popupListener != null) {
                    // Not attending entry reports the missing icon.
                    popupListener.onIconSelected(R.drawable.ic_popup_missing);
                }
                fragment.dismiss();
                return;
            }
            case 2: {
                final HomeMenuDialogFragment fragment = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                HomeMenuDialogFragment.OnPopupIconSelectedListener popupListener = fragment.popupListener;
                if (popupListener != null) {
                    // Hand over form entry reports the handover icon.
                    popupListener.onIconSelected(R.drawable.ic_popup_handover);
                }
                fragment.dismiss();
                return;
            }
            // Unlike the other branches this one has no return, but as the last case it leaves the
            // switch and the method ends the same way.
            default: {
                final HomeMenuDialogFragment fragment = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                HomeMenuDialogFragment.OnPopupIconSelectedListener popupListener = fragment.popupListener;
                if (popupListener != null) {
                    popupListener.onIconSelected(R.drawable.ic_pop_up_learning);
                }
                fragment.dismiss();
            }
        }
    }

    public HomeMenuPopupClickListener(final HomeMenuDialogFragment owner, final int index) {
        this.index = index;
        this.owner = owner;
    }
}
