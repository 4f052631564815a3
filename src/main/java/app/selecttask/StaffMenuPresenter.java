/*
 * Holds the StaffMenuView that StaffMenuCallback reads through the inherited view field.
 */
package app.selecttask;

import app.mvp.BasePresenter;

public final class StaffMenuPresenter extends BasePresenter<StaffMenuView> {
}
