/*
 * Supplies the pages of a diary pager, one per title resource id. Each page is a
 * CalendarSyncFragment whose arguments say whether it is the task screen: position 0 gets false
 * and every other position gets true. instantiateItem records each live fragment by position in a
 * SparseArray and destroyItem removes it, so the map holds only pages the pager currently has.
 * Titles are resolved from the stored context.
 */
package app.diary.staff;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.api.BaseFragment;

import java.util.List;

public final class DiaryPagerAdapter extends FragmentPagerAdapter {
    public final Context context;
    public final SparseArray<BaseFragment> fragments;
    public final List<Integer> titleIds;

    public DiaryPagerAdapter(Context context, FragmentManager fragmentManager, List<Integer> titleIds) {
        // Behaviour 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
        // visible page is resumed.
        super(fragmentManager, 1);
        this.context = context;
        this.titleIds = titleIds;
        this.fragments = new SparseArray<>();
    }

    @Override // androidx.fragment.app.FragmentPagerAdapter, androidx.viewpager.widget.PagerAdapter
    public void destroyItem(ViewGroup container, int position, Object object) {
        this.fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        // The page count equals the number of titles, so titleIds decides how many positions
        // getItem is asked for.
        return this.titleIds.size();
    }

    @Override // androidx.fragment.app.FragmentPagerAdapter
    public Fragment getItem(int position) {
        Bundle bundle;
        Fragment calendarSyncFragment = new CalendarSyncFragment();
        if (position == 0) {
            bundle = new Bundle();
            bundle.putBoolean("BUNDLE_IS_TASK_SCREEN", false);
        } else {
            bundle = new Bundle();
            bundle.putBoolean("BUNDLE_IS_TASK_SCREEN", true);
        }
        calendarSyncFragment.setArguments(bundle);
        return calendarSyncFragment;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public CharSequence getPageTitle(int position) {
        String string = this.context.getString(this.titleIds.get(position).intValue());
        return string;
    }

    @Override // androidx.fragment.app.FragmentPagerAdapter, androidx.viewpager.widget.PagerAdapter
    public Object instantiateItem(ViewGroup container, int position) {
        // super may return a fragment the FragmentManager already holds rather than a new one from
        // getItem, so recording it here keeps the map pointing at the fragment actually shown.
        BaseFragment fragment = (BaseFragment)super.instantiateItem(container,
                position);
        this.fragments.put(position, fragment);
        return fragment;
    }
}
