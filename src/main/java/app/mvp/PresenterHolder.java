package app.mvp;

import android.app.Activity;
import android.os.Bundle;

/**
 * Keeps one presenter for an activity or fragment. The presenter is stored in the hosting
 * activity's PresenterRegistry under a key that is saved in the instance state, so the screen
 * recreated after a configuration change gets the same presenter back.
 */
public final class PresenterHolder<T extends BaseView, P extends BasePresenter<T>> {
    private static final String KEY_PRESENTER = "presenter_holder_key";

    public P instance;
    public T view;
    public String key;
    public boolean stateSaved;

    /**
     * Looks the presenter up under the key saved in savedState, or creates a new one of
     * presenterClass. The host activity must implement PresenterProvider.
     */
    @SuppressWarnings("unchecked")
    public void create(Activity host, Bundle savedState, Class<P> presenterClass, Bundle extras) {
        stateSaved = false;
        if (instance != null) {
            return;
        }
        PresenterRegistry registry = ((PresenterProvider) host).getPresenters();
        if (savedState != null) {
            key = savedState.getString(KEY_PRESENTER);
        }
        if (key != null) {
            instance = (P) registry.presenters.get(key);
        }
        if (instance == null) {
            try {
                instance = presenterClass.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + presenterClass.getName(), e);
            }
            key = presenterClass.getName() + "@" + System.identityHashCode(instance);
            registry.presenters.put(key, instance);
        }
    }

    public P get() {
        if (instance == null) {
            throw new IllegalStateException("The presenter is not created yet");
        }
        return instance;
    }

    public void attachView(T view) {
        this.view = view;
        get().view = view;
    }

    /** Attaches the view again, after it was cleared when the previous view was destroyed. */
    public void start() {
        stateSaved = false;
        if (instance != null && view != null) {
            instance.view = view;
        }
    }

    public void saveState(Bundle outState) {
        stateSaved = true;
        if (key != null) {
            outState.putString(KEY_PRESENTER, key);
        }
    }

    /** Drops the presenter from the host's registry. */
    public void destroy(Activity host) {
        if (key != null && host instanceof PresenterProvider) {
            ((PresenterProvider) host).getPresenters().presenters.remove(key);
        }
        if (instance != null) {
            instance.view = null;
        }
        instance = null;
        view = null;
        key = null;
    }
}
