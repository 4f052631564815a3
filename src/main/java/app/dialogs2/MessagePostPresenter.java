/*
 * Ties BasePresenter to MessagePostView; MessagePostCallback reads its view.
 */
package app.dialogs2;

import app.mvp.BasePresenter;

public final class MessagePostPresenter extends BasePresenter<MessagePostView> {
}
