package callbacks;

import app.medication.MedicationPresenter;
import app.medication.MedicationView;

import au.com.dortelio.entity.UserEntity;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

/**
 * Hands the parents of the chosen child to the medication form, which offers them in its parent
 * spinner. Nothing happens when no view is attached.
 */
public final class ParentsConsumer implements Consumer<List<UserEntity>> {
    public final MedicationPresenter presenter;

    public ParentsConsumer(MedicationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(List<UserEntity> parents) {
        MedicationView view = presenter.view;
        if (view != null) {
            view.showUsers(parents);
        }
    }
}
