package document;

import java.util.List;

import app.mvp.BaseView;
import au.com.dortelio.entity.InfoEntity;

/**
 * The child's documents screen: the list, or null when it could not be loaded.
 */
public interface ChildDocumentListView extends BaseView {
    void showDocuments(List<InfoEntity> documentList);
}
