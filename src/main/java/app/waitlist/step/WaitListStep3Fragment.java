/*
 * Third wait-list step screen: its only wiring is a ClickDispatcher on the next button, plus the
 * step 3 toolbar title, a hidden right button and a back icon. Views come from findCachedView,
 * memoised in viewCache102 and cleared on resume and by clearViewCache. When loading ends, the
 * activity's back handling is triggered, as in step 2.
 */
package app.waitlist.step;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.LinkedHashMap;
import java.util.Map;

import app.api.BaseFragment;
import app.resources.ViewIds;
import app.timepicker.ClickDispatcher;

public final class WaitListStep3Fragment
        extends BaseFragment {

    public static final int DEFAULT_CODE = 0;
    public Map<Integer, View> viewCache102 = new LinkedHashMap<>();

    @Override
    public void initViews() {

        // A single dispatcher bound to this fragment; if the view is not created yet, the button
        // lookup returns null and the setOnClickListener call throws NullPointerException.
        ClickDispatcher clickDispatcher = new ClickDispatcher(this);

        ((CustomClickTextView) findCachedView(
                ViewIds.wait_list_step_3_btn_next)).setOnClickListener(clickDispatcher);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_wait_list_step_3;
    }

    @Override
    public void onResume() {
        super.onResume();
        viewCache102.clear();
    }

    @Override
    public View findCachedView(int id) {
        View view = viewCache102.get(id);
        if (view == null) {
            View view2 = getView();
            // Only found views are cached; a missing root or id returns null and is looked up
            // again next time.
            if (view2 != null && (view = view2.findViewById(id)) != null) {
                viewCache102.put(id, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        getBaseActivity().onBackPressed();
    }

    @Override
    public void setupToolbarListeners() {
        super.setupToolbarListeners();
        ((AppCompatImageButton) findCachedView(ViewIds.toolbar_btn_right)).setVisibility(View.INVISIBLE);
        ((CustomTextView) findCachedView(ViewIds.toolbar_txt_title)).setText(R.string.title_step_3);
        ((AppCompatImageButton) findCachedView(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
    }

    @Override
    public void clearViewCache() {
        viewCache102.clear();
    }
}
