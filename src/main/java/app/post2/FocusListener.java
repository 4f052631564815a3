package app.post2;

import android.view.View;

import au.com.dortelio.ui.view.CustomRadioButton;
import au.com.dortelio.ui.view.postview.PostView;

import com.pchmn.materialchips.ChipsInput;

import com.pchmn.materialchips.adapter.ChipsAdapter;

import app.resources.ViewIds;

public final class FocusListener implements View.OnFocusChangeListener {


    /**
     * kind 1 marks a ChipsAdapter target, kind 0 a PostView.
     */
    public FocusListener(ChipsAdapter target) {
        kind = 1;
        this.target = target;
    }

    public FocusListener(PostView target) {
        kind = 0;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // kind tells which target this listener was created for
        switch (kind) {
            // Gaining focus in a post's "other" poll field checks the matching radio button.
            case 0: {
                PostView postView = (PostView) target;
                if (z) {
                    ((CustomRadioButton) postView.findViewById(ViewIds.view_post_poll_rb_other)).setChecked(true, true);
                }
                return;
            }
            // Any kind other than 0 casts target to ChipsAdapter, so kind and target must be paired as the
            // constructors set them.
            default: {
                ChipsInput chipsInput = ((ChipsAdapter) target).chipsInput;
                // Losing focus passes an empty string to the chips input.
                if (!z) {
                    chipsInput.onTextChanged("");
                } else if (chipsInput.filterableListView != null) {
                    for (ChipsInput.ChipsListener listener : chipsInput.chipsListeners) {
                        listener.onInputFocused();
                    }
                }
                return;
            }
        }
    }

    public final Object target;
    public final int kind;
}
