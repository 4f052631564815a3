package garnoto;

import au.com.dortelio.entity.GarnoToEntity;

import app.mvp.BaseView;

import java.util.List;

public interface GarnoToView extends BaseView {
    /**
     * Called with the list from a successful GarnoToCallback response.
     */
    void showChildGoals(final List<GarnoToEntity> list);
}
