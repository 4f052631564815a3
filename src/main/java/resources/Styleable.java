package resources;

import au.com.dortelio.smartplayel.R;

/**
 * Attribute sets the custom views read by index: each is the declare-styleable of the same name
 * in res/values/attrs.xml, whose declaration order is the index order.
 */
public final class Styleable {

    private Styleable() {
    }

    public static final int[] BarChart = R.styleable.BarChart;
    public static final int[] CircularImageView = R.styleable.CircularImageView;
}
