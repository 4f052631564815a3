/*
 * Screen callbacks the QIP presenter drives: the fetched QIP data and the per-row update results.
 */
package app.qip;

import app.mvp.BaseView;
import au.com.dortelio.entity.QipEntity;

public interface QipView extends BaseView {

    void showQip(QipEntity qipEntity);

    void showUpdateResult(int position, boolean isUpdate);
}
