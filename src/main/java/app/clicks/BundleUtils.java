package app.clicks;

import android.os.Bundle;

import ob.n0_2;

public final class BundleUtils {
    /**
     * The key comes from n0_2.b(index). Bundle.getInt yields 0 for a missing key, so the result is
     * never null.
     */
    public static Integer getBundleInt(int index, Bundle bundle) {
        return bundle.getInt(
                n0_2.b(
                        index
                )
        );
    }
}
