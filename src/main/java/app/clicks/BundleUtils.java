package app.clicks;

import android.os.Bundle;

import com.google.android.exoplayer2.util.Util;

public final class BundleUtils {
    /**
     * The key comes from Util.intToStringMaxRadix(index). Bundle.getInt yields 0 for a missing key, so the result is
     * never null.
     */
    public static Integer getBundleInt(int index, Bundle bundle) {
        return bundle.getInt(
                Util.intToStringMaxRadix(
                        index
                )
        );
    }
}
