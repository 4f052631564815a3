/*
 * Success callback paired with the error consumer: it casts the response to BaseEntity and turns
 * its result string into a boolean for the presenter's view. Kind 0 treats only "card_deleted" as
 * a successful delete and then hides progress. Other kinds treat "card_added" or "card_updated" as
 * a successful save. Any other result, including null, reports false, because areEqual with a
 * non-null literal is false for null.
 */
package app.board.card;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.functions.Consumer;

import au.com.dortelio.entity.BaseEntity;

public final class BoardCardSuccessConsumer implements Consumer
{
    public final int kind;
    public final BoardStaffPresenter presenter;
    
    @Override
    public final void accept(final Object o) {
        switch (this.kind) {
            case 0: {
                // A response that is not a BaseEntity throws ClassCastException here.
                final BaseEntity baseEntity = (BaseEntity)o;
                final BoardCardView boardCardView = this.presenter.view;
                if (boardCardView != null) {
                    boardCardView.onCardDeleteResult(Intrinsics.areEqual(baseEntity.getResult(), "card_deleted"));
                }
                final BoardCardView boardCardView2 = this.presenter.view;
                if (boardCardView2 != null) {
                    boardCardView2.hideProgress();
                }
                return;
            }
            default: {
                final BaseEntity baseEntity = (BaseEntity)o;
                final BoardCardView boardCardView = this.presenter.view;
                if (boardCardView != null) {
                    boardCardView.onCardSaveResult(Intrinsics.areEqual(baseEntity.getResult(), "card_added") || Intrinsics.areEqual(baseEntity.getResult(), "card_updated"));
                }
                return;
            }
        }
    }
    
    public BoardCardSuccessConsumer(final BoardStaffPresenter presenter, final int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }
}
