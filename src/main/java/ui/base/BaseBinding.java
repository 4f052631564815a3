/*
 * Base for bindings that hold title and subtitle resource ids and attach an action callback in
 * bind.
 */
package ui.base;

import callback.ActionCallback;

public abstract class BaseBinding {

    public final int titleRes;
    public final int subtitleRes;

    public BaseBinding(int titleRes, int subtitleRes) {
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
    }

    public abstract void bind(ActionCallback actionCallback);
}
