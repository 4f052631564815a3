package media.preview;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.h0_2;

/**
 * Creates one PreviewFragment per URL. The "bundle_url" key must match the one read in
 * PreviewFragment.initViews.
 */
public final class PreviewPagerAdapter extends h0_2 {

    @Override
    public CharSequence e(int n) {
        return null;
    }

    @Override
    public Fragment l(int n) {
        String url = this.urls[n];
        Fragment fr = new PreviewFragment();
        Bundle extras = new Bundle();
        extras.putString("bundle_url", url);
        fr.k4(extras);
        return fr;
    }

    @Override
    public int c() {
        return this.urls.length;
    }

    public final String[] urls;

    public PreviewPagerAdapter(FragmentManager fm, String[] urls) {
        super(fm, 1);
        this.urls = urls;
    }
}
