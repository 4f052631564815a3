/*
 * Success handler for presenter requests. Type 0 passes the comment list straight to the view, and
 * type 1 shows the first market entity, showing nothing for an empty list. Any other type treats
 * the value as a throwable and reports a failed comment result. Nothing happens if the presenter
 * has no view.
 */
package app.market;

import au.com.dortelio.entity.MarketEntity;

import app.mvp.BasePresenter;

import java.util.List;
import io.reactivex.rxjava3.functions.Consumer;

public final class MarketSuccessConsumer implements Consumer {
    public final MarketPresenter presenter;
    public final int type;

    public MarketSuccessConsumer(MarketPresenter presenter, int type) {
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object p0) {
        CommentView commentView;
        if (this.type != 0) {
            if (this.type != 1) {
                // Types other than 0 and 1 expect a Throwable here; any other value fails this
                // cast.
                Throwable it = (Throwable) p0;
                BasePresenter basePresenter = (BasePresenter)this.presenter;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                commentView = (CommentView)basePresenter.view;
                if (commentView != null) {
                    commentView.showCommentResult(false, null);
                }
                return;
            } else {
                List it = (List) p0;
                MarketPresenter marketPresenter = this.presenter;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(marketPresenter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "it");
                // An empty list is turned into null so that nothing is shown and the view keeps
                // its current item.
                List items = !it.isEmpty() ? it : null;
                if (items != null) {
                    CommentView commentView2 = (CommentView)marketPresenter.view;
                    if (commentView2 != null) {
                        commentView2.showMarketItem((MarketEntity)items.get(0));
                    }
                }
            }
        } else {
            List it = (List) p0;
            MarketPresenter marketPresenter = (MarketPresenter)this.presenter;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(marketPresenter, "this$0");
            CommentView commentView3 = (CommentView)marketPresenter.view;
            if (commentView3 != null) {
                // The list goes through unchanged, including when it is empty.
                commentView3.showComments(it);
            }
        }
    }
}
