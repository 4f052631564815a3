package app.resources;

import au.com.dortelio.smartplayel.R;

/**
 * Attribute sets read by index: each is the declare-styleable of the same name in
 * res/values/attrs.xml, whose declaration order is the index order.
 */
public final class Styleables {

    private Styleables() {
    }

    public static final int[] DrawableEditText = R.styleable.DrawableEditText;
}
