/*
 * Fragment that inflates a banner layout and then either loads an ad into its AdView or hides the
 * banner, depending on a feature flag in shared preferences. The view cache is cleared when the
 * view is destroyed, but nothing in this class adds entries to it.
 */
package au.com.dortelio.ui.admob;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import au.com.dortelio.smartplayel.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.LinkedHashMap;
import java.util.Map;

import app.childcare.api.PrefsStore;

import app.resources.ViewIds;

public final class BannerAdsFragment extends Fragment {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCache.clear();
    }

    @Override
    public void onViewCreated(View view, android.os.Bundle bundle) {
        SharedPreferences prefs = PrefsStore.sharedPreferences;
        boolean adsDisabled = false;
        // With no preference store available, adsDisabled stays false and the ad is loaded.
        if (prefs != null) {
            adsDisabled = prefs.getBoolean("PREF_CONFIG_FEATURE_ADS_OFF", false);
        }
        if (adsDisabled) {
            ((AdView) view.findViewById(ViewIds.adView)).setVisibility(View.GONE);
            return;
        }
        // A default request with no extra targeting options.
        AdRequest request = new AdRequest.Builder().build();
        ((AdView) view.findViewById(ViewIds.adView)).loadAd(request);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, android.os.Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.layout_banner_ad, viewGroup, false);
    }
}
