/*
 * Stores presenters by string key in a map, and each PresenterEntry pairs a presenter with a
 * keepAlive flag.
 */
package app.mvp;

import java.util.HashMap;

public final class PresenterRegistry {
    /**
     * Values accept a presenter for any BaseView subtype.
     */
    public final HashMap<String, BasePresenter<? extends BaseView>> presenters = new HashMap<>();

    public PresenterRegistry() {}

    public static final class PresenterEntry<T extends BaseView> {
        public final BasePresenter<T> presenter;
        public final boolean keepAlive;

        public PresenterEntry(BasePresenter<T> presenter, boolean keepAlive) {
            this.presenter = presenter;
            this.keepAlive = keepAlive;
        }
    }
}
