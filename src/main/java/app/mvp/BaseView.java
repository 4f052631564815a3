package app.mvp;

/**
 * Base callbacks every presenter's view handles; showMessage takes a string resource id, not text.
 */
public interface BaseView {
    void showError(String message);

    void showProgress();

    void hideProgress();

    void showMessage(int resId);
}
