/*
 * Marker view type; it adds nothing to BaseView.
 */
package app.mvp2;

import app.mvp.BaseView;

public interface MvpView extends BaseView {
}
