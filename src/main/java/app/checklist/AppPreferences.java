/*
 * Presenter bound to ChecklistView that adds no members of its own.
 */
package app.checklist;

import app.mvp.BasePresenter;

public final class AppPreferences extends BasePresenter<ChecklistView> {
}
