/*
 * Hides an activity's progress indicator when a PDF view reports that loading is done. One class
 * serves two activity types. Each constructor stores a kind tag next to the target, and
 * loadComplete casts target back to the matching type before calling hideProgress.
 */
package ui.activityactions;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.browser.WebViewActivity;
import au.com.dortelio.ui.programdetails.ProgramDetailActivity;

public final class ActivityActionListener implements OnLoadCompleteListener {
    // 0: target is a WebViewActivity, otherwise a ProgramDetailActivity
    public final int kind;
    /**
     * Typed as Object so one field can hold either activity; kind says which cast is valid.
     */
    public final Object target;

    @Override
    public final void loadComplete(int kind) {
        // This switch reads the field, not the parameter of the same name, so the value passed in
        // by the PDF view never affects the branch.
        switch (this.kind) {
            case 0: {
                BaseActivity activity = (WebViewActivity) this.target;
                activity.hideProgress();
                return;
            }
            default: {
                BaseActivity activity = (ProgramDetailActivity) this.target;
                activity.hideProgress();
                return;
            }
        }
    }

    public ActivityActionListener(WebViewActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public ActivityActionListener(ProgramDetailActivity target) {
        this.kind = 1;
        this.target = target;
    }
}
