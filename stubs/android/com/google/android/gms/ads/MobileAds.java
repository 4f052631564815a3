package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's MobileAds (the served SDK lacks the native-ad classes
 * the app uses): a plain stand-in that initializes nothing, since no ads are served here.
 */
public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
