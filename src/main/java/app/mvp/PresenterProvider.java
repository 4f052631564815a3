/*
 * Lets a component expose its registry of presenters.
 */
package app.mvp;

public interface PresenterProvider {
    PresenterRegistry getPresenters();
}
