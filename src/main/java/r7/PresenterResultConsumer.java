/*
 * Delivers a successful result of one of the add-staff-diary screen's requests to its presenter's
 * view, casting the value according to kind.
 */
package r7;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.UserEntity;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;
import java.util.Objects;

/**
 * kind 0: the reply to saving a diary entry; kind 1: the staff list for the picker.
 */
public final class PresenterResultConsumer implements Consumer<Object> {
    public final NorroTiaPresenter presenter;
    public final int kind;

    public PresenterResultConsumer(NorroTiaPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object value) {
        AttendanceOrder view = presenter.view;
        // Nothing happens once the view has detached.
        if (view == null) {
            return;
        }
        if (kind == 0) {
            // Only a result equal to "added" counts as saved; a null result gives false.
            view.onDiarySaved(Objects.equals(((BaseEntity) value).getResult(), "added"));
        } else {
            // Any kind other than 0 is handled as the staff list, and only this path hides the
            // progress.
            view.hideProgress();
            view.onStaffsLoaded((List<UserEntity>) value);
        }
    }
}
