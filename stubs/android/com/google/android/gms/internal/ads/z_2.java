package com.google.android.gms.internal.ads;

import android.content.Context;

import ads.AdLoader;

/**
 * Stand-in for a Google Mobile Ads SDK internal that the copies in app/multidex use (plain
 * stand-in: no ads are served here): holds the running loader of an ad load (a) under its lock (d).
 */
public class z_2 {
    public final Object d = new Object();
    public AdLoader a;

    public z_2(Context context) {
    }
}
