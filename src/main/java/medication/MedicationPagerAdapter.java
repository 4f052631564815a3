/*
 * Pages through a list of medications, building one MedicationDetailFragment per position with its
 * MedicationEntity stored in the arguments under "BUNDLE_MEDICATION". The page count is the size
 * of the list. A SparseArray tracks the fragment instantiated at each position: instantiateItem
 * adds it and destroyItem removes it.
 */
package medication;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;

import au.com.dortelio.entity.MedicationEntity;
import app.api.BaseFragment;

import java.util.List;

public final class MedicationPagerAdapter extends FragmentStatePagerAdapter {
    public final List<MedicationEntity> medications;
    public final SparseArray<BaseFragment> fragments;

    @Override
    public Fragment getItem(int i) {
        MedicationEntity medicationEntity = this.medications.get(i);
        Fragment fragment1 = new MedicationDetailFragment();
        Bundle arguments = new Bundle();
        // The entity is stored as a Serializable, so the fragment can be rebuilt from its
        // arguments after state restoration. MedicationEntity must therefore stay serializable.
        arguments.putSerializable("BUNDLE_MEDICATION", medicationEntity);
        fragment1.setArguments(arguments);
        return fragment1;
    }

    public MedicationPagerAdapter(FragmentManager fm, List<MedicationEntity> medications2) {
        // Flag 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page is resumed.
        super(fm, 1);
        this.medications = medications2;
        this.fragments = new SparseArray<>();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(object, "object");
        this.fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return this.medications.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int i) {
        // The superclass may return a restored fragment instead of calling getItem, so the cache
        // records whichever instance is actually used. The cast assumes every page is a
        // BaseFragment.
        BaseFragment baseFragment = (BaseFragment) super.instantiateItem(container, i);
        this.fragments.put(i, baseFragment);
        return baseFragment;
    }
}
