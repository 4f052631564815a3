/*
 * A fragment pager that builds one RosterDialogFragment page for each RosterEntity in the list it
 * is given, and titles each page with the entity's group title. While a page is live, the fragment
 * the framework creates for it is kept in a SparseArray keyed by position, so other code can look
 * it up. The adapter stores the list it receives and reads it on every call, so changes to that
 * list show up in later counts and titles.
 */
package app.roster;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;

import app.api.BaseFragment;

import au.com.dortelio.entity.RosterEntity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RosterPagerAdapter extends FragmentPagerAdapter {
    public final SparseArray<BaseFragment> fragments;
    public final List<RosterEntity> rosters;

    public RosterPagerAdapter(FragmentManager fragmentManager, List<RosterEntity> list) {
        // The value 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
        // page currently shown is resumed.
        super(fragmentManager, 1);
        this.rosters = list;
        this.fragments = new SparseArray<>();
    }

    /**
     * Records each page returned by super.instantiateItem so it can be looked up by position later.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
        this.fragments.put(position, fragment);
        return fragment;
    }

    /**
     * The position is dropped before super.destroyItem runs, so fragments never keeps a destroyed page.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Intrinsics.checkNotNullParameter(object, "object");
        this.fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        List<RosterEntity> list = this.rosters;
        // A null list and an empty list both give zero pages.
        return !(list == null || list.isEmpty()) ? this.rosters.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        RosterEntity rosterEntity;
        List<RosterEntity> list = this.rosters;
        // A null list or a null entry gives no title. A position past the end of the list throws
        // from list.get.
        if (list == null || (rosterEntity = list.get(position)) == null) {
            return null;
        }
        return rosterEntity.getGroupTitle();
    }

    @Override
    public Fragment getItem(int position) {
        List<RosterEntity> list = this.rosters;
        RosterEntity rosterEntity = list == null ? null : list.get(position);
        RosterDialogFragment rosterDialogFragment = new RosterDialogFragment();
        Bundle bundle = new Bundle();
        // The entity is stored under BUNDLE_ROSTER. With a null list the stored value is null, so
        // the page is built without a roster.
        bundle.putSerializable("BUNDLE_ROSTER", rosterEntity);
        rosterDialogFragment.setArguments(bundle);
        return rosterDialogFragment;
    }
}
