package com.google.android.gms.ads.internal.overlay;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import ads.OverlayListener;
import adclient.AdOverlayCallback;
import adoverlay.AdConfig;

/**
 * Stand-in for a Google Mobile Ads SDK internal that the copies in app/multidex use (plain
 * stand-in: no ads are served here): what an ad overlay shows, under the field names the copy in
 * app/multidex reads.
 */
public class AdOverlayInfoParcel implements Parcelable {
    public int F;
    public Object x;
    public AdOverlayCallback w_3;
    public OverlayListener T;
    public ActivityRef y;
    public AdConfig v;
    public Object D;
    public VersionInfo H = new VersionInfo();

    public interface ActivityRef {
        Activity getActivity();
    }

    public static class VersionInfo {
        public boolean y;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(F);
        dest.writeInt(H.y ? 1 : 0);
    }

    public static final Creator<AdOverlayInfoParcel> CREATOR = new Creator<AdOverlayInfoParcel>() {
        @Override
        public AdOverlayInfoParcel createFromParcel(Parcel source) {
            AdOverlayInfoParcel parcel = new AdOverlayInfoParcel();
            parcel.F = source.readInt();
            parcel.H.y = source.readInt() != 0;
            return parcel;
        }

        @Override
        public AdOverlayInfoParcel[] newArray(int size) {
            return new AdOverlayInfoParcel[size];
        }
    };
}
