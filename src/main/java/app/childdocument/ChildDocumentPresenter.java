/*
 * Presenter for the child-document screen, adding nothing to BasePresenter's view slot.
 */
package app.childdocument;

import app.mvp.BasePresenter;

public final class ChildDocumentPresenter extends BasePresenter<ChildDocumentView> {
}
