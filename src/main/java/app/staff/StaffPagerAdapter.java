/*
 * Pager adapter that creates one staff detail fragment per user in the given list and passes the
 * user as a serializable argument under INTENT_STAFF.
 */
package app.staff;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import au.com.dortelio.entity.UserEntity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class StaffPagerAdapter extends FragmentPagerAdapter {
    private final List<UserEntity> staffList;

    @Override
    public int getCount() {
        final List<UserEntity> staffList = this.staffList;
        final boolean b = staffList == null || staffList.isEmpty();
        int n;
        if (b) {
            n = 1;
        } else {
            n = 0;
        }
        int n2;
        if (n != 0) {
            n2 = 0;
        } else {
            n2 = this.staffList.size();
        }
        return n2;
    }

    @Override
    public Fragment getItem(int n) {
        final List<UserEntity> staffList = this.staffList;
        // Only reached for positions below getCount, which is zero when the list is null.
        Intrinsics.checkNotNull(staffList);
        final UserEntity entity = staffList.get(n);
        final StaffDetailFragment staffDetailFragment = new StaffDetailFragment();
        final Bundle arguments = new Bundle();
        arguments.putSerializable("INTENT_STAFF", entity);
        staffDetailFragment.setArguments(arguments);
        return (Fragment)staffDetailFragment;
    }

    @Override
    public CharSequence getPageTitle(final int n) {
        // No page has a title.
        return null;
    }

    public StaffPagerAdapter(@NonNull final FragmentManager fragmentManager, @Nullable final List<UserEntity> uesrList) {
        // Behavior 1 is the resume-only-current-fragment mode, so only the visible page reaches
        // the resumed state.
        super(fragmentManager, 1);
        this.staffList = uesrList;
    }
}
