package ads;

import com.google.android.gms.internal.ads.z_2;

import java.util.concurrent.CompletableFuture;

/**
 * Stand-in for a Google Mobile Ads SDK internal that the copies in app/multidex use (plain
 * stand-in: no ads are served here): the result of an ad load; it is never completed, since nothing
 * loads here.
 */
public class LoadFuture extends CompletableFuture<Object> {
    public LoadFuture(z_2 holder) {
    }
}
