package medication;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.c0_2;
import androidx.fragment.app.k0_2;
import androidx.fragment.app.o_2;

import au.com.dortelio.entity.MedicationEntity;
import app.api.BaseFragment;

import java.util.List;

/**
 * Builds one MedicationDetailFragment per medication and tracks live pages by position in
 * fragments.
 */
public final class MedicationPagerAdapter extends k0_2 {
    public final List<MedicationEntity> medications;
    public final SparseArray<BaseFragment> fragments;

    @Override
    public o_2 l(int i) {
        MedicationEntity medicationEntity = this.medications.get(i);
        o_2 fragment1 = new MedicationDetailFragment();
        Bundle arguments = new Bundle();
        // Each page gets its entity under "BUNDLE_MEDICATION".
        arguments.putSerializable("BUNDLE_MEDICATION", medicationEntity);
        fragment1.k4(arguments);
        return fragment1;
    }

    public MedicationPagerAdapter(c0_2 fm, List<MedicationEntity> medications2) {
        super(fm, 1);
        this.medications = medications2;
        this.fragments = new SparseArray<>();
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(object, "object");
        // The entry is dropped before the page is destroyed, so fragments holds only instantiated
        // pages.
        this.fragments.remove(position);
        super.a(container, position, object);
    }

    @Override
    public int c() {
        // The page count follows the list reference stored at construction.
        return this.medications.size();
    }

    @Override
    public CharSequence e(int i) {
        return null;
    }

    @Override
    public Object f(ViewGroup container, int i) {
        // The cast requires every page fragment to be a BaseFragment.
        BaseFragment baseFragment = (BaseFragment) super.f(container, i);
        this.fragments.put(i, baseFragment);
        return baseFragment;
    }
}
