/*
 * Receives market results; a null market item or null comment list means the load failed, and
 * false with null means the comment result failed.
 */
package app.market;

import au.com.dortelio.entity.CommentEntity;
import au.com.dortelio.entity.MarketEntity;

import app.mvp.BaseView;

import java.util.List;

public interface CommentView extends BaseView {
    public void showCommentResult(boolean request, CommentEntity entity);
    public void showMarketItem(MarketEntity marketEntity);
    public void showComments(List<CommentEntity> comments);
}
