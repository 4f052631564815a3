package mibeno;

import java.util.List;

import app.mvp.BaseView;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;

/**
 * The parents' sign-in screen: today's children to sign in or out, the staff notes about them and
 * the outcome of a sign in or out.
 */
public interface MibeNoView extends BaseView {

    void showChildren(List<ReportEntity> reports);

    void showNotesDialog(List<? extends BaseEntity> baseEntities);

    void showSignResult(BaseEntity baseEntity);
}
