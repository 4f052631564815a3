package ads;

import com.google.android.gms.internal.ads.z_2;

/**
 * Stand-in for a Google Mobile Ads SDK internal that the copies in app/multidex use (plain
 * stand-in: no ads are served here): the failure listener of an ad load.
 */
public class LoadListener {
    public LoadListener(z_2 holder, LoadFuture future) {
    }
}
