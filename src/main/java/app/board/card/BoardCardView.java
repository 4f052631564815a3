/*
 * Screen contract for the board card: delete and save outcomes as booleans and the staff list to
 * show, on top of BaseView's progress calls.
 */
package app.board.card;

import app.mvp.BaseView;

import au.com.dortelio.entity.UserEntity;

import java.util.List;

public interface BoardCardView extends BaseView
{
    void onCardDeleteResult(final boolean p0);
    
    void onCardSaveResult(final boolean p0);
    
    void showStaff(final List<UserEntity> p0);
}
