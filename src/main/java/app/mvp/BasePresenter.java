/*
 * Holds the attached view, which is null until attachView is called, plus a loading flag.
 */
package app.mvp;

public abstract class BasePresenter<T extends BaseView> {
    public T view;
    public boolean isLoading;

    public void attachView(T view) {
        this.view = view;
    }
}
