/*
 * Shows the hazard log as a vertical list loaded through HazardPresenter and opens the add,
 * details or checklist screens from it. The certainStaff flag is read from the launching intent in
 * setupToolbar. It switches the toolbar icons, the right-button action, the logout button and back
 * handling. The add and details screens both start under request code 102, so a RESULT_OK from
 * either makes onActivityResult reload the hazards through loadHazards.
 */
package au.com.dortelio.ui.hazardlogs.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.dortelio.entity.HazardEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.checklist.ChecklistActivity;
import au.com.dortelio.ui.hazardlogs.add.ElteRexAddActivity;
import au.com.dortelio.ui.hazardlogs.details.ElteRexDetailsActivity;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import app.api.ClickHandler;
import app.decoration.DividerItemDecoration;
import app.hazard.ElteRexAdapter;
import app.hazard.HazardPresenter;
import app.hazard.HazardView;
import listener.ItemClickListener;
import app.market.ui.RefreshListener;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ElteRexActivity extends
        BaseViewModelActivity<HazardView, HazardPresenter>
        implements HazardView, ItemClickListener {

    /**
     * False until setupToolbar reads the intent extra; no other line in this class assigns it.
     */
    public boolean certainStaff;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public View findCachedViewById(int i) {
        // Only non-null lookups are stored, so an id not yet in the layout is looked up again on
        // the next call instead of staying null in the cache.
        Map<Integer, View> map = viewCache;
        View view = map.get(i);
        if (view == null) {
            view = getDelegate().findViewById(i);
            if (view != null) {
                map.put(i, view);
            }
        }
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_hazard_log;
    }

    @Override
    public void onInitialize(Bundle bundle) {
        super.onInitialize(bundle);
        attachView(this);
        // Further down, the logout button's visibility depends on certainStaff, which only
        // setupToolbar assigns, so the button shows only if setupToolbar has already run with the
        // extra set to true.
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(
                R.id.hazard_log_recycler_view);
        RecyclerView.LayoutManager linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(
                this, 1, false);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(linearLayoutManagerWrapper);
            recyclerView
                    .addItemDecoration(new DividerItemDecoration(this,
                            R.drawable.divider_line_primary));
        }
        ((SwipeRefreshLayout) findCachedViewById(
                R.id.hazard_log_refresh)).setOnRefreshListener(
                        new RefreshListener(this));
        ((CustomClickTextView) findCachedViewById(R.id.hazard_log_btn_log_out))
                .setVisibility(this.certainStaff ? View.VISIBLE : View.GONE);
        ((CustomClickTextView) findCachedViewById(R.id.hazard_log_btn_log_out))
                .setOnClickListener(new ClickHandler(this));
        getViewModel().loadHazards();
    }

    @Override
    public void openReportListing() {
        // Staff go to ChecklistActivity with the same flag forwarded, and no result is awaited.
        // Everyone else opens ElteRexAddActivity under request code 102, so a successful add
        // triggers a reload.
        if (this.certainStaff) {
            Intent intent = new Intent(this, ChecklistActivity.class);
            intent.putExtra("intent_check_list_certain_staff", true);
            startActivity(intent);
            return;
        }
        startActivityForResult(new Intent(this, ElteRexAddActivity.class), 102);
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        // A missing extra counts as false, which gives the ordinary add-and-back toolbar.
        this.certainStaff = getIntent()
                .getBooleanExtra("intent_check_list_certain_staff", false);
        ((AppCompatImageButton) findCachedViewById(R.id.toolbar_btn_right))
                .setVisibility(View.VISIBLE);
        ((CustomTextView) findCachedViewById(R.id.toolbar_txt_title))
                .setText(R.string.hazard_maintain);
        int i = R.drawable.ic_action_add;
        // Staff get a note icon on the right and a left button that is invisible but still takes
        // its space. Others get an add icon and a visible back button.
        if (this.certainStaff) {
            ((AppCompatImageButton) findCachedViewById(R.id.toolbar_btn_left))
                    .setVisibility(View.INVISIBLE);
            i = R.drawable.ic_action_note;
        } else {
            ((AppCompatImageButton) findCachedViewById(R.id.toolbar_btn_left))
                    .setVisibility(View.VISIBLE);
            ((AppCompatImageButton) findCachedViewById(R.id.toolbar_btn_left))
                    .setImageResource(R.drawable.ic_action_back);
        }
        ((AppCompatImageButton) findCachedViewById(R.id.toolbar_btn_right))
                .setImageResource(i);
    }

    @Override
    public void showHazards(List<HazardEntity> list) {
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(
                R.id.hazard_log_recycler_view);
        // A new adapter is built from the list on every call and replaces the previous one rather
        // than updating it.
        recyclerView.setAdapter(new ElteRexAdapter(this, list));
    }

    @Override
    public void onBackPressed() {
        // For staff a back press does nothing.
        if (!this.certainStaff) {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public Class<HazardPresenter> getViewModelClass() {
        return HazardPresenter.class;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // A cancelled add or details screen leaves the list unchanged.
        if (i == 102 && i2 == Activity.RESULT_OK) {
            getViewModel().loadHazards();
        }
    }

    @Override
    public void onItemClick(Object obj, View view, int i) {
        // A null item is ignored, and any other item must be a HazardEntity or the cast fails. It
        // is passed under intent_post_media with request code 102, so a RESULT_OK from details
        // reloads the list too.
        if (obj != null) {
            Intent intent = new Intent(this,
                    ElteRexDetailsActivity.class);
            intent.putExtra("intent_post_media",
                    (HazardEntity) obj);
            startActivityForResult(intent, 102);
        }
    }
}
