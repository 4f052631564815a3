/*
 * Fragment for one page of the casual booking week pager that shows the week's start and end as
 * "start - end" in a text view. It caches looked-up views by id in a map. The map is emptied when
 * the view hierarchy is destroyed, so a view from an old hierarchy is never returned.
 */
package app.norrotia;

import android.view.View;

import au.com.dortelio.entity.GarnoToEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomTextView;

import app.api.BaseFragment;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import app.resources.ViewIds;

public final class WeekFragment extends BaseFragment {
    public Map<Integer, View> viewCache103 = new LinkedHashMap<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCache103.clear();
    }

    @Override
    public View findCachedView(int i) {
        Map<Integer, View> map = this.viewCache103;
        View view = (View) map.get(Integer.valueOf(i));
        // On a miss it searches the current root view and caches only hits; without a root view,
        // or when the id is not found, it returns null and caches nothing.
        if (view == null) {
            View view2 = getView();
            if (view2 != null) {
                view = view2.findViewById(i);
                if (view != null) {
                    map.put(Integer.valueOf(i), view);
                } else {
                    return view;
                }
            } else {
                return null;
            }
        }
        return view;
    }

    @Override
    public void initViews() {
        Serializable serializable = requireArguments().getSerializable("BUNDLE_CASUAL_WEEK");
        // Without the week argument the text view is left unchanged; with it, start "A" and end
        // "B" display as "A - B".
        if (serializable != null) {
            GarnoToEntity garnoToEntity = (GarnoToEntity) serializable;
            CustomTextView customTextView = (CustomTextView) findCachedView(ViewIds.casual_week_tv);
            Object[] objArr = {garnoToEntity.getStartDate(), garnoToEntity.getEndDate()};
            String format = String.format("%s - %s", Arrays.copyOf(objArr, objArr.length));
            customTextView.setText(format);
        }
    }

    @Override
    public void clearViewCache() {
        this.viewCache103.clear();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_casaul_week;
    }
}
