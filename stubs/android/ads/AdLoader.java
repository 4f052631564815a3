package ads;

import android.content.Context;
import android.os.Looper;

/**
 * Stand-in for a Google Mobile Ads SDK internal that the copies in app/multidex use (plain
 * stand-in: no ads are served here): the loader of an ad on the ads thread's looper; starting it
 * loads nothing.
 */
public class AdLoader {
    public AdLoader(Context context, Looper looper, LoadCallback callback, LoadListener listener) {
    }

    public void start() {
    }
}
