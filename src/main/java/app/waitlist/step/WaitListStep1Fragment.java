/*
 * First wait-list step screen: it fills the relationship spinner from a string array, tints the
 * spinner background with the primary colour, wires the next button and sets up the toolbar. Views
 * are looked up through findCachedView, which memoises them in viewCache100. The cache is emptied
 * on resume and by clearViewCache, so views from an earlier layout are not handed out again. When
 * loading ends, the whole hosting activity is finished.
 */
package app.waitlist.step;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.api.BaseFragment;
import app.quasadex.DispatchClickListener;
import app.resources.ViewIds;

public final class WaitListStep1Fragment
        extends BaseFragment {

    public static final int DEFAULT_CODE = 0;
    /**
     * Maps view ids to views already found; only successful lookups are stored, so a miss is
     * retried on the next call.
     */
    public Map<Integer, View> viewCache100 = new LinkedHashMap<>();

    @Override
    public void initViews() {

        String[] relationships = getResources().getStringArray(R.array.childRelationship);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(relationships, "resources.getStringArray\u2026.array.childRelationship)");

        List<String> relationshipList = kotlin.collections.ArraysKt.asList(relationships);
        BaseActivity activity = getBaseActivity();
        // Needs the fragment's view to exist: before it does, findCachedView returns null and the
        // check below throws NullPointerException.
        Spinner spinner = (Spinner) findCachedView(ViewIds.wait_list_step_1_spn_relationship);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(spinner, "wait_list_step_1_spn_relationship");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "ctx");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(spinner, "spinner");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(relationshipList, "item");
        // The closed spinner row uses item_spn_input_style, while setDropDownViewResource gives
        // the open list item_spn_daily rows.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.item_spn_input_style, relationshipList);
        adapter.setDropDownViewResource(R.layout.item_spn_daily);
        spinner.setAdapter(adapter);
        Drawable background = spinner.getBackground();
        int color = ContextCompat.getColor(activity, R.color.colorPrimary);
        // SRC_ATOP paints the colour only over the background's non-transparent pixels, keeping
        // its shape and alpha.
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
        background.setColorFilter(new PorterDuffColorFilter(color, mode));

        DispatchClickListener listener = new DispatchClickListener(this);
        ((CustomClickTextView) findCachedView(ViewIds.wait_list_step_1_btn_next)).setOnClickListener(listener);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_wait_list_step_1;
    }

    @Override
    public void onResume() {
        super.onResume();
        viewCache100.clear();
    }

    @Override
    public View findCachedView(int id) {
        View view = viewCache100.get(id);
        if (view == null) {
            View view2 = getView();
            // If there is no root view yet or the id is absent, null is returned and nothing is
            // cached.
            if (view2 != null && (view = view2.findViewById(id)) != null) {
                viewCache100.put(id, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Unlike steps 2 and 3, which use the activity's back handling, this step closes the
        // activity once loading ends.
        getBaseActivity().finish();
    }

    @Override
    public void setupToolbarListeners() {
        super.setupToolbarListeners();
        ((AppCompatImageButton) findCachedView(ViewIds.toolbar_btn_right)).setVisibility(View.INVISIBLE);
        ((CustomTextView) findCachedView(ViewIds.toolbar_txt_title)).setText(R.string.title_step_1);
        ((AppCompatImageButton) findCachedView(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
    }

    @Override
    public void clearViewCache() {
        viewCache100.clear();
    }
}
