/*
 * Pages through an array of URLs, making one PreviewFragment per page and handing it its URL under
 * "bundle_url", the key initViews reads.
 */
package media.preview;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class PreviewPagerAdapter extends FragmentPagerAdapter {

    @Override
    public CharSequence getPageTitle(int n) {
        // Null gives every page an empty title.
        return null;
    }

    @Override
    public Fragment getItem(int n) {
        // Expects n from 0 to getCount() - 1 and builds a fresh fragment each call.
        String url = this.urls[n];
        Fragment fr = new PreviewFragment();
        Bundle extras = new Bundle();
        extras.putString("bundle_url", url);
        fr.setArguments(extras);
        return fr;
    }

    @Override
    public int getCount() {
        return this.urls.length;
    }

    public final String[] urls;

    public PreviewPagerAdapter(FragmentManager fm, String[] urls) {
        // Mode 1 resumes only the current page, so only the visible page runs onResume and starts
        // its player.
        super(fm, 1);
        this.urls = urls;
    }
}
