package app.ads;

import android.content.Context;

import app.adrequest.AdError;
import app.adrequest.AdRequest;
import app.interstitial.InterstitialAd;
import app.interstitial.LoadCallback;

import au.com.dortelio.smartplayel.R;

public final class InterstitialLoader
{
    public InterstitialAd interstitialAd;

    /**
     * Loading starts at construction. interstitialAd stays null until onLoaded runs and is set
     * back to null on failure, so callers must check it for null.
     */
    public InterstitialLoader(final Context context) {
        InterstitialAd.load(context, context.getString(R.string.ads_full_screen_ads_id), new AdRequest(new AdRequest.Builder()), new LoadCallback() {
            @Override
            public void onLoadFailed(final AdError adError) {
                InterstitialLoader.this.interstitialAd = null;
            }

            @Override
            public void onLoaded(final Object o) {
                InterstitialLoader.this.interstitialAd = (InterstitialAd)o;
            }
        });
    }
}
