/*
 * Pager adapter that turns each week in a list into a new WeekFragment, carrying that week in its
 * arguments under "BUNDLE_CASUAL_WEEK", the key WeekFragment reads. Pages have no titles.
 */
package app.norrotia;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;

import au.com.dortelio.entity.GarnoToEntity;

import java.util.List;

public final class WeekPagerAdapter extends FragmentStatePagerAdapter {
    public final List<GarnoToEntity> weeks;

    @Override
    public Fragment getItem(int i) {
        List<GarnoToEntity> list = this.weeks;
        GarnoToEntity garnoToEntity = list.get(i);
        WeekFragment weekFragment = new WeekFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_CASUAL_WEEK", garnoToEntity);
        weekFragment.setArguments(bundle);
        return weekFragment;
    }

    @Override
    public int getCount() {
        List<GarnoToEntity> list = this.weeks;
        // A null list counts as zero pages, so getItem, which is asked only for positions below
        // the count, never touches a null list.
        return list == null ? 0 : list.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return null;
    }

    public WeekPagerAdapter(FragmentManager manager, List<GarnoToEntity> list) {
        super(manager, 0);
        this.weeks = list;
    }
}
