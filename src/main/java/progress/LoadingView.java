/*
 * View that can switch a loading state on and off.
 */
package progress;

import app.mvp.BaseView;

public interface LoadingView extends BaseView {

    void setLoading(boolean z);
}
