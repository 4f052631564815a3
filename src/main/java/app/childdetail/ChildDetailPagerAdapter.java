/*
 * Builds a fixed strip of 42 day pages around today for one child. Each page fragment receives the
 * date as yyyy-MM-dd and the child id as arguments. getItem resets and shifts the single Calendar
 * passed in, so that shared object's time afterwards reflects the last page built. instantiateItem
 * and destroyItem keep fragmentCache keyed by page position.
 */
package app.childdetail;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;

import app.api.MvpFragment;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Pages one child's detail by day, one ChildDailyInfoFragment per page, keeping the live page
 * fragments in fragmentCache.
 */
public final class ChildDetailPagerAdapter extends FragmentStatePagerAdapter {
    public final Calendar calendar;
    public final String childId;
    public final SparseArray<MvpFragment<?, ?>> fragmentCache;

    @Override
    public Fragment getItem(int position) {
        String str = this.childId;
        Calendar mCalendar = this.calendar;
        Intrinsics.checkNotNullParameter(mCalendar, "calendar");
        // Resetting to now before adding keeps offsets from accumulating across calls. Offsets run
        // from -20 at position 0 to +21 at position 41; for example, position 25 adds 5 days.
        mCalendar.setTime(new Date());
        // Page 20 shows today; the others are days before and after it
        mCalendar.add(Calendar.DAY_OF_MONTH, position - 21 + 1);
        String dateText = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(this.calendar.getTime());
        Intrinsics.checkNotNullExpressionValue(dateText, "SimpleDateFormat(\n      \u2026  ).format(calendar.time)");
        ChildDailyInfoFragment fragment = new ChildDailyInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("detail_child_date", dateText);
        bundle.putString("detail_child_id", str);
        fragment.setArguments(bundle);
        return fragment;
    }

    public ChildDetailPagerAdapter(FragmentManager fm, Calendar calendar1, String str) {
        // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page's fragment
        // is resumed.
        super(fm, 1);
        Intrinsics.checkNotNullParameter(calendar1, "mCal");
        Intrinsics.checkNotNullParameter(str, "mChildId");
        this.calendar = calendar1;
        this.childId = str;
        this.fragmentCache = new SparseArray<>();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Intrinsics.checkNotNullParameter(object, "object");
        // Destroyed pages leave the cache, and instantiateItem adds created ones, so it holds only live pages.
        this.fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return 42;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass either returns the fragment already held for this position or creates one
        // through getItem, so both cases enter the cache.
        Object item = super.instantiateItem(container, position);
        MvpFragment fragment = (MvpFragment) item;
        this.fragmentCache.put(position, fragment);
        return fragment;
    }
}
