/*
 * LifecycleAware implementation that declares no members of its own.
 */
package lifecycle;

public class EmptyLifecycleListener implements LifecycleAware {

    public EmptyLifecycleListener() {}

}
