/*
 * Receives the summary list once a load succeeds.
 */
package branotor;

import au.com.dortelio.entity.BranoTorEntity;

import app.mvp.BaseView;

import java.util.List;

public interface BranoTorView extends BaseView {

    void showSummaries(List<BranoTorEntity> list);
}
