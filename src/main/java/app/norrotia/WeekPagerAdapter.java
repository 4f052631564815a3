package app.norrotia;

import android.os.Bundle;

import androidx.fragment.app.c0_2;
import androidx.fragment.app.k0_2;
import androidx.fragment.app.o_2;

import au.com.dortelio.entity.GarnoToEntity;

import java.util.List;

/**
 * Builds one WeekFragment per week entry, passing the entry under "BUNDLE_CASUAL_WEEK". A null
 * list gives zero pages, and no page has a title.
 */
public final class WeekPagerAdapter extends k0_2 {
    public final List<GarnoToEntity> weeks;

    @Override
    public o_2 l(int i) {
        List<GarnoToEntity> list = this.weeks;
        GarnoToEntity garnoToEntity = list.get(i);
        WeekFragment weekFragment = new WeekFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_CASUAL_WEEK", garnoToEntity);
        weekFragment.k4(bundle);
        return weekFragment;
    }

    @Override
    public int c() {
        List<GarnoToEntity> list = this.weeks;
        return list == null ? 0 : list.size();
    }

    @Override
    public CharSequence e(int i) {
        return null;
    }

    public WeekPagerAdapter(c0_2 manager, List<GarnoToEntity> list) {
        super(manager, 0);
        this.weeks = list;
    }
}
