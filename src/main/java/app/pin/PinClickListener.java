/*
 * Sends clicks on the PIN screen to PinFragment using a kind code fixed when the listener is
 * built. Kind 0 is used by the submit button and calls submitPin. Kinds 1 and 2 are used by the
 * responsive-person and centre rows and call startCheckIn with the clicked view, which then picks
 * a message from the view's id.
 */
package app.pin;

import android.view.View;

public final class PinClickListener implements View.OnClickListener {

    public final PinFragment owner;
    public final int kind;

    public PinClickListener(PinFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    // Kind 0 submits the PIN, every other kind starts a check-in for the clicked option.
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                PinFragment fragment = this.owner;
                int i = PinFragment.INITIAL_STATE;
                fragment.submitPin();
                return;
            }
            case 1: {
                PinFragment fragment = this.owner;
                int i = PinFragment.INITIAL_STATE;
                fragment.startCheckIn(view);
                return;
            }
            default: {
                PinFragment fragment = this.owner;
                int i = PinFragment.INITIAL_STATE;
                fragment.startCheckIn(view);
                return;
            }
        }
    }
}
