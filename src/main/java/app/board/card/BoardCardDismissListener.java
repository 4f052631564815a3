/*
 * When its dialog is dismissed, sets a boolean flag on one of three owners: the card-adding
 * activity, the checklist fragment or the injury detail fragment. Each constructor fixes kind to
 * match the type of target it receives, and onDismiss uses kind to cast target back, so the two
 * fields must stay paired.
 */
package app.board.card;

import android.content.DialogInterface;

import app.checklist.ChecklistFragment;
import app.diary.toggle.InjuryDetailFragment;
import au.com.dortelio.ui.board.addcard.AddBoardCardActivity;

public final class BoardCardDismissListener implements DialogInterface.OnDismissListener
{
    /**
     * 0 means activity, 1 checklist and 2 injury detail; the numbering does not follow constructor
     * order.
     */
    public final int kind;
    public final Object target;
    
    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        // kind selects which owner's dismissed flag is set
        switch (this.kind) {
            case 0: {
                final AddBoardCardActivity activity = (AddBoardCardActivity)this.target;
                activity.isUploadPending = true;
                return;
            }
            case 1: {
                final ChecklistFragment fragment = (ChecklistFragment)this.target;
                fragment.isUploading = true;
                return;
            }
            // Only the injury detail constructor sets kind 2, so the cast below holds for every
            // instance built by these constructors.
            default: {
                final InjuryDetailFragment fragment = (InjuryDetailFragment)this.target;
                fragment.submitting = true;
                return;
            }
        }
    }
    
    public BoardCardDismissListener(final AddBoardCardActivity target) {
        this.kind = 0;
        this.target = target;
    }
    
    public BoardCardDismissListener(final InjuryDetailFragment target) {
        this.kind = 2;
        this.target = target;
    }
    
    public BoardCardDismissListener(final ChecklistFragment target) {
        this.kind = 1;
        this.target = target;
    }
}
