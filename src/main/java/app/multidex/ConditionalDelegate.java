/*
 * Wraps another layout strategy and forwards arrange to it only when the layout info is enabled;
 * otherwise item bounds are left untouched.
 */
package app.multidex;

import java.util.List;

import layout.LayoutInfo;
import layout.LayoutItem;

public class ConditionalDelegate implements AppPreferences {
    public AppPreferences delegate;

    public ConditionalDelegate(AppPreferences delegate, boolean isLtr) {
        this.delegate = delegate;
    }

    @Override
    public void arrange(LayoutInfo info, List<LayoutItem> list) {
        if (info.enabled) {
            delegate.arrange(info, list);
        }
    }
}
