/*
 * Builds the selectable staff list for a board card in memory and hands it to the attached view,
 * between showProgress and hideProgress. Each view call is skipped when no view is attached.
 */
package app.board.card;

import app.mvp.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

import au.com.dortelio.entity.BoardEntity;
import au.com.dortelio.entity.UserEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class BoardStaffPresenter extends BasePresenter<BoardCardView>
{
    public final void loadStaff(final BoardEntity boardEntity, final List<UserEntity> list) {
        final BoardCardView boardCardView = (BoardCardView)this.view;
        if (boardCardView != null) {
            boardCardView.showProgress();
        }
        final ArrayList<UserEntity> list2 = new ArrayList<UserEntity>();
        final Collection<UserEntity> staff = boardEntity.getStaff();
        // A null or empty staff collection gives an empty list, which is still passed to
        // showStaff.
        if (staff != null && !staff.isEmpty()) {
            for (final UserEntity staffEntity : boardEntity.getStaff()) {
                // Each board staff entry becomes a new UserEntity whose name and id come from the
                // entry's staff and staffId, so the board's own entries are left unchanged.
                final UserEntity userEntity = new UserEntity();
                userEntity.setName(staffEntity.getStaff());
                userEntity.setId(staffEntity.getStaffId());
                // The entry is checked if any already-selected user matches its id by staffId or
                // by id, and the loop stops at the first match. Example: a selected user with
                // staffId 7 checks the entry with staffId 7. The selected list must not be null.
                for (final UserEntity userEntity2 : list) {
                    if (Intrinsics.areEqual(userEntity2.getStaffId(), userEntity.getId()) || Intrinsics.areEqual(userEntity2.getId(), userEntity.getId())) {
                        userEntity.setChecked(true);
                        break;
                    }
                }
                list2.add(userEntity);
            }
        }
        final BoardCardView boardCardView2 = (BoardCardView)this.view;
        if (boardCardView2 != null) {
            boardCardView2.showStaff(list2);
        }
        final BoardCardView boardCardView3 = (BoardCardView)this.view;
        if (boardCardView3 != null) {
            boardCardView3.hideProgress();
        }
    }
}
