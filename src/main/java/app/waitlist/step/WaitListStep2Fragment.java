/*
 * Second wait-list step screen: it gathers two groups of Monday-to-Friday checkboxes into lists,
 * fills two age spinners and two gender spinners from string arrays, and wires an add button and a
 * next button to different click dispatchers. As in step 1, views come from findCachedView,
 * memoised in viewCache101 and cleared on resume and by clearViewCache. initViews must run once
 * the fragment's view exists, because the spinner checks throw on a null lookup. When loading
 * ends, the activity's back handling is triggered.
 */
package app.waitlist.step;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatImageButton;

import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.api.BaseFragment;
import app.resources.ViewIds;
import app.childcare.api.AppUtils;
import app.timepicker.ClickDispatcher;
import app.quasadex.DispatchClickListener;

public final class WaitListStep2Fragment extends BaseFragment {
    public static final int DEFAULT_CODE = 0;
    /**
     * Monday-to-Friday checkboxes with the _1 ids, in weekday order; null until initViews fills
     * them.
     */
    public List<? extends CheckBox> firstWeekDayBoxes;
    /**
     * The same five weekdays for the _2 ids, built the same way and also null before initViews
     * runs.
     */
    public List<? extends CheckBox> secondWeekDayBoxes;
    /**
     * Id-to-view memo used by findCachedView; it holds only views that were actually found.
     */
    public Map<Integer, View> viewCache101 = new LinkedHashMap<>();

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on each resume so that lookups after resuming search the current view hierarchy.
        viewCache101.clear();
    }

    @Override
    public View findCachedView(int i) {
        View view = this.viewCache101.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            // A missing root view or an unknown id yields null without caching, so a later call
            // tries again.
            if (view2 != null && (view = view2.findViewById(i)) != null) {
                this.viewCache101.put(Integer.valueOf(i), view);
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    public void initViews() {
        // Each lookup is cast to CheckBox; a null lookup becomes a null element of the list rather
        // than failing here.
        this.firstWeekDayBoxes = kotlin.collections.CollectionsKt.listOf(new CheckBox[]{(CheckBox) findCachedView(ViewIds.wait_list_step_2_cb_day_mon_1), (CheckBox) findCachedView(ViewIds.wait_list_step_2_cb_day_tue_1), (CheckBox) findCachedView(ViewIds.wait_list_step_2_cb_day_wed_1), (CheckBox) findCachedView(ViewIds.wait_list_step_2_cb_day_thu_1), (CheckBox) findCachedView(ViewIds.wait_list_step_2_cb_day_fri_1)});
        this.secondWeekDayBoxes = kotlin.collections.CollectionsKt.listOf(new CheckBox[]{(CheckBox) findCachedView(ViewIds.wait_list_step_2_cb_day_mon_2), (CheckBox) findCachedView(ViewIds.wait_list_step_2_cb_day_tue_2), (CheckBox) findCachedView(ViewIds.wait_list_step_2_cb_day_wed_2), (CheckBox) findCachedView(ViewIds.wait_list_step_2_cb_day_thu_2), (CheckBox) findCachedView(ViewIds.wait_list_step_2_cb_day_fri_2)});
        String[] ageList = getResources().getStringArray(R.array.childAge);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(ageList, "resources.getStringArray(R.array.childAge)");
        List<String> asList = kotlin.collections.ArraysKt.asList(ageList);
        String[] genderList = getResources().getStringArray(R.array.childGender);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(genderList, "resources.getStringArray(R.array.childGender)");
        List<String> asList2 = kotlin.collections.ArraysKt.asList(genderList);
        AppUtils appUtils = AppUtils.INSTANCE;
        BaseActivity activity = getBaseActivity();
        Spinner spinner_wait_list_step_2_spn_age_2 = (Spinner) findCachedView(ViewIds.wait_list_step_2_spn_age_2);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(spinner_wait_list_step_2_spn_age_2, "wait_list_step_2_spn_age_2");
        // Passes the same two row layouts that step 1 uses for its relationship spinner.
        appUtils.setupSpinnerWithDropDown(activity, spinner_wait_list_step_2_spn_age_2, R.layout.item_spn_input_style, R.layout.item_spn_daily, asList);
        BaseActivity activity2 = getBaseActivity();
        Spinner spinner_wait_list_step_2_spn_gender_2 = (Spinner) findCachedView(ViewIds.wait_list_step_2_spn_gender_2);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(spinner_wait_list_step_2_spn_gender_2, "wait_list_step_2_spn_gender_2");
        appUtils.setupSpinnerWithDropDown(activity2, spinner_wait_list_step_2_spn_gender_2, R.layout.item_spn_input_style, R.layout.item_spn_daily, asList2);
        BaseActivity activity3 = getBaseActivity();
        Spinner spinner_wait_list_step_2_spn_age_1 = (Spinner) findCachedView(ViewIds.wait_list_step_2_spn_age_1);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(spinner_wait_list_step_2_spn_age_1, "wait_list_step_2_spn_age_1");
        // The _1 spinners reuse asList and asList2, so both rows of spinners offer identical
        // choices.
        appUtils.setupSpinnerWithDropDown(activity3, spinner_wait_list_step_2_spn_age_1, R.layout.item_spn_input_style, R.layout.item_spn_daily, asList);
        BaseActivity activity4 = getBaseActivity();
        Spinner spinner_wait_list_step_2_spn_gender_1 = (Spinner) findCachedView(ViewIds.wait_list_step_2_spn_gender_1);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(spinner_wait_list_step_2_spn_gender_1, "wait_list_step_2_spn_gender_1");
        appUtils.setupSpinnerWithDropDown(activity4, spinner_wait_list_step_2_spn_gender_1, R.layout.item_spn_input_style, R.layout.item_spn_daily, asList2);
        ((CustomClickTextView) findCachedView(ViewIds.wait_list_step_2_btn_add)).setOnClickListener(new ClickDispatcher(this));
        ((CustomClickTextView) findCachedView(ViewIds.wait_list_step_2_btn_next)).setOnClickListener(new DispatchClickListener(this));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_wait_list_step_2;
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Uses the activity's back handling instead of finishing the activity, as step 1 does.
        getBaseActivity().onBackPressed();
    }

    @Override
    public void setupToolbarListeners() {
        // Hides the right toolbar button, shows the step 2 title and puts a back icon on the left
        // button; the casts assume the layout holds those widget types.
        super.setupToolbarListeners();
        ((AppCompatImageButton) findCachedView(ViewIds.toolbar_btn_right)).setVisibility(View.INVISIBLE);
        ((CustomTextView) findCachedView(ViewIds.toolbar_txt_title)).setText(R.string.title_step_2);
        ((AppCompatImageButton) findCachedView(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
    }

    @Override
    public void clearViewCache() {
        // Empties the memo so that the next findCachedView call searches the current view again.
        this.viewCache101.clear();
    }
}
