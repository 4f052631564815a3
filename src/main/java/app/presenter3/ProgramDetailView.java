/*
 * Screen contract for program details: it switches a loading indicator and displays a loaded
 * program entity.
 */
package app.presenter3;

import au.com.dortelio.entity.ProgramEntity;

import app.mvp.BaseView;

public interface ProgramDetailView extends BaseView {
    void showLoading(boolean show);

    void showProgram(ProgramEntity program);
}
