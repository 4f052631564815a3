/*
 * Error callback for board card requests. Kind 0 reports a failed delete to the presenter's view
 * and hides progress; any other kind reports a failed save only. The error object is not read.
 */
package app.board.card;

import io.reactivex.rxjava3.functions.Consumer;

public final class BoardCardErrorConsumer implements Consumer
{
    public final int kind;
    public final BoardStaffPresenter presenter;
    
    @Override
    public final void accept(final Object o) {
        switch (this.kind) {
            case 0: {
                final BoardCardView boardCardView = this.presenter.view;
                if (boardCardView != null) {
                    boardCardView.onCardDeleteResult(false);
                }
                // The view is read from the presenter again, so a view detached after the first
                // call is skipped.
                final BoardCardView boardCardView2 = this.presenter.view;
                if (boardCardView2 != null) {
                    boardCardView2.hideProgress();
                }
                return;
            }
            // Unlike the delete branch, this branch does not call hideProgress.
            default: {
                final BoardCardView boardCardView = this.presenter.view;
                if (boardCardView != null) {
                    boardCardView.onCardSaveResult(false);
                }
                return;
            }
        }
    }
    
    public BoardCardErrorConsumer(final BoardStaffPresenter presenter, final int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }
}
