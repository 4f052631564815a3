package app.mvp;

/**
 * Base callbacks every presenter's view handles; showMessage takes a string resource id, not text.
 */
public interface BaseView {
    void showError(String message);

    void showProgress();

    void hideProgress();

    void showMessage(int resId);

    /** The loading state under the name the post delete calls: the view's progress. */
    default void showViewLoading() {
        showProgress();
    }
}
