package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import au.com.dortelio.smartplayel.R;

public final class InterstitialLoader
{
    public InterstitialAd interstitialAd;

    /**
     * Loading starts at construction. interstitialAd stays null until onAdLoaded runs and is set
     * back to null on failure, so callers must check it for null.
     */
    public InterstitialLoader(final Context context) {
        InterstitialAd.load(context, context.getString(R.string.ads_full_screen_ads_id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(final LoadAdError adError) {
                InterstitialLoader.this.interstitialAd = null;
            }

            @Override
            public void onAdLoaded(final InterstitialAd ad) {
                InterstitialLoader.this.interstitialAd = ad;
            }
        });
    }
}
