/*
 * Supplies ViewPager pages in three modes chosen by pageType. Mode 0 builds child-goal pages from
 * GarnoToEntity items; the other two modes build time-sheet pages of two kinds from Date items.
 * getItem builds a new fragment for the position and passes its data in an argument Bundle.
 * getPageTitle formats the same Date as a tab label, and child-goal pages get no title.
 */
package garnoto;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import au.com.dortelio.entity.GarnoToEntity;
import au.com.dortelio.ui.stafftimesheets.StaffTimeSheetsFragment;

import app.roster2.TimeSheetFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class GarnoToPagerAdapter extends FragmentStatePagerAdapter {

    // Child goals for page type 0, dates otherwise
    public final List<?> items;
    // 0: child goals, 1: time sheets, otherwise staff time sheets
    public final int pageType;

    public GarnoToPagerAdapter(final FragmentManager fragmentManager, final List<?> items, final int pageType) {
        // Behaviour 1 is FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT. Only the
        // page on screen is resumed; the others stay started.
        super(fragmentManager, 1);
        this.pageType = pageType;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Every mode has exactly one page per item, so each branch returns the same size.
        switch (this.pageType) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public Fragment getItem(final int n) {
        switch (this.pageType) {
            case 0: {
                // items must hold GarnoToEntity for type 0 and Date for the other types, or
                // these casts throw.
                final GarnoToEntity garnoToEntity = (GarnoToEntity) this.items.get(n);
                final Fragment fragment = new GarnoToFragment();
                final Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDLE_CHILD_GOAL", garnoToEntity);
                // The key must match the one GarnoToFragment.initViews reads.
                fragment.setArguments(bundle);
                return fragment;
            }
            case 1: {
                // Locale.US keeps the "yyyy-MM-dd" string in a fixed form whatever the device
                // locale, so the receiving fragment always gets the same format.
                final String format = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format((Date) this.items.get(n));
                final Fragment fragment = new TimeSheetFragment();
                final Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_TIME_SHEET_DATE", format);
                fragment.setArguments(bundle);
                return fragment;
            }
            default: {
                // This uses the same argument key and date format as mode 1; only the fragment
                // class differs.
                final String format = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format((Date) this.items.get(n));
                final Fragment fragment = new StaffTimeSheetsFragment();
                final Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_TIME_SHEET_DATE", format);
                fragment.setArguments(bundle);
                return fragment;
            }
        }
    }

    @Override
    public CharSequence getPageTitle(final int n) {
        switch (this.pageType) {
            default: {
                // For the remaining mode, the title is the abbreviated weekday, a line break, then
                // month and day, with a space on each side of the break.
                return new SimpleDateFormat("EEE \n MMM dd", Locale.US).format((Date) this.items.get(n));
            }
            case 1: {
                // The title shows month and day on one line and the year on the next.
                return new SimpleDateFormat("MMM dd\nyyyy", Locale.US).format((Date) this.items.get(n));
            }
            case 0: {
                // Child-goal pages get no title.
                return null;
            }
        }
    }
}
