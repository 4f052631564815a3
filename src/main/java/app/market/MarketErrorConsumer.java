/*
 * Error handler for presenter requests: type 0 marks the comment load as failed by showing null
 * comments, and any other type shows a null market item. If the presenter's view is null, the
 * error is dropped. The throwable itself is not passed on.
 */
package app.market;

import app.mvp.BasePresenter;
import io.reactivex.rxjava3.functions.Consumer;

public final class MarketErrorConsumer implements Consumer {
    public final MarketPresenter presenter;
    public final int type;

    public MarketErrorConsumer(MarketPresenter presenter, int type) {
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object p0) {
        if (type == 0) {
            Throwable it = (Throwable) p0;
            BasePresenter basePresenter = (BasePresenter)this.presenter;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
            CommentView commentView = (CommentView)basePresenter.view;
            if (commentView != null) {
                commentView.showComments(null);
            }
        } else {
            Throwable it = (Throwable) p0;
            BasePresenter basePresenter = (BasePresenter)this.presenter;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
            CommentView commentView = (CommentView)basePresenter.view;
            if (commentView != null) {
                commentView.showMarketItem(null);
            }
        }
    }
}
