/*
 * Gives report list screens a shared base. initViews looks up the report layout's widgets through
 * findCachedView, stores them in public fields, and sets up the list and the refresh control.
 * setRooms fills the room spinner and sends every selection to onRoomSelected(false). Widget
 * lookups are memoised in viewCache3, which onDestroyView empties. The getters return the stored
 * fields and throw when a field is still null, so initViews must run before any getter and
 * setRooms before getRooms.
 */
package app.timepicker;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.MvpFragment;
import app.decoration.DividerItemDecoration;
import app.mvp.BasePresenter;
import app.mvp.BaseView;
import app.quasadex.DispatchClickListener;
import app.resources.ViewIds;
import app.childcare.api.AppUtils;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomImageButton;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;
import au.com.dortelio.ui.view.swipelistview.SwipeListView;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base list screen for report pages. It binds the shared report layout, room spinner and
 * sytalio-time controls, and subclasses react to room changes through onRoomSelected.
 */
public abstract class ReportListFragment<T extends BaseView, M extends BasePresenter<T>> extends MvpFragment<T, M> {
    /**
     * These fields are assigned in initViews, except mRooms, which setRooms assigns. Read them
     * through the getters below, which throw instead of returning null.
     */
    public SwipeListView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public Spinner spnRoom;
    public LinearLayout llSytalioTime, llFilter;
    public List<RoomEntity> mRooms;
    public ImageView btnSytalioTime;
    public TextView tvSytalio;
    public Spinner spnFilter;
    public final static int DEFAULT_INDEX = 0;
    
    /**
     * Maps a view id to the view found under getView(). Only non-null results are stored, so a
     * failed lookup is retried on the next call.
     */
    public Map<Integer, View> viewCache3 = new LinkedHashMap<>();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_report;
    }
  
    @Override
    public void initViews() {
        // Each cast assumes the layout holds that widget type. A missing id yields null, and the
        // matching getter throws later.
        recyclerView = (SwipeListView) findCachedView(ViewIds.report_list_recycler_view);
        refreshLayout = (SwipeRefreshLayout) findCachedView(ViewIds.report_list_refresh_layout);

        tvSytalio = (CustomTextView) findCachedView(ViewIds.report_list_edt_sytalio);
        btnSytalioTime = (CustomImageButton) findCachedView(ViewIds.report_list_btn_sytalio_time);
        llSytalioTime = (LinearLayout) findCachedView(ViewIds.report_list_ll_sytalio_time);
        spnRoom = (Spinner) findCachedView(ViewIds.report_list_spn_room);
        spnFilter = (Spinner) findCachedView(ViewIds.report_list_spn_filter);
        llFilter = (LinearLayout) findCachedView(ViewIds.report_list_ll_filter);
        // Pull-to-refresh is turned off, but the refreshing indicator is shown at once, so the
        // screen looks busy until something calls setRefreshing(false).
        getRefreshLayout().setEnabled(false);
        getRefreshLayout().setRefreshing(true);
        // The check below inflates layout_tablet without a parent only to test for the id; the
        // inflated view is then discarded.
        BaseActivity activity = getBaseActivity();
        // The filter spinner is only kept when the tablet layout variant is in use
        if (LayoutInflater.from(activity).inflate(R.layout.layout_tablet, null).findViewById(R.id.layout_tablet) == null) {
            getFilterSpinner().setVisibility(View.GONE);
        }
        // Fails fast if the layout has no filter container. Otherwise the whole filter row is made
        // visible, even when the spinner inside it was hidden above.
        LinearLayout llFilter = this.llFilter;
        if (llFilter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llFilter");
            throw new IllegalStateException("lateinit property has not been initialized");
        }
        llFilter.setVisibility(View.VISIBLE);
        BaseActivity ctx = getBaseActivity();
        RecyclerView recyclerView = getRecyclerView();
        // Sets up a vertical, non-reversed list. setHasFixedSize tells RecyclerView that adapter
        // changes do not alter its own size, and the divider_line drawable separates the rows.
        LinearLayoutManagerWrapper mLayoutManager = new LinearLayoutManagerWrapper(ctx, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(ctx, R.drawable.divider_line));

        ((CustomImageButton) findCachedView(ViewIds.report_list_btn_sytalio_time)).setOnClickListener(new ClickDispatcher(this));
        ((CustomTextView) findCachedView(ViewIds.report_list_edt_sytalio)).setOnClickListener(new DispatchClickListener(this));
    }

    /**
     * setRooms calls this with false on each spinner selection; what clearCache means is left to
     * the override.
     */
    public void onRoomSelected(boolean clearCache) {
        // Override this on a subclass to implement room selection
    }

    /**
     * A null list is ignored and leaves mRooms unchanged. Otherwise the list is stored before the
     * spinner is built, so onRoomSelected can already read getRooms(). defaultRoom is passed to
     * AppUtils.setupRoomSpinner unchanged.
     */
    public final void setRooms(List<RoomEntity> rooms, int defaultRoom) {
        if (rooms == null) return;
        this.mRooms = rooms;
        AppUtils.INSTANCE.setupRoomSpinner(getBaseActivity(), getRoomSpinner(), rooms, defaultRoom, new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position and id are dropped, so an override has to take the chosen room from the
                // spinner itself.
                onRoomSelected(false);
            }

            // Clearing the selection triggers no reload.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * Returns null when the fragment has no view or the id is absent. Such nulls are not cached.
     */
    @Override
    public View findCachedView(int id) {
        View view = viewCache3.get(id);
        if (view == null) {
            View rootView = getView();
            view = rootView != null ? rootView.findViewById(id) : null;
            if (view != null) {
                viewCache3.put(id, view);
            }
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        viewCache3.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied after the hierarchy is destroyed, so views from the old hierarchy are never
        // returned once a new view is created.
        clearViewCache();
    }

    public final LinearLayout getSytalioTimeLayout() {
        LinearLayout linearLayout = this.llSytalioTime;
        if (linearLayout != null) {
            return linearLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("llSytalioTime");
        throw new IllegalStateException("lateinit property has not been initialized".toString());
    }

    public final List<RoomEntity> getRooms() {
        List<RoomEntity> list = this.mRooms;
        if (list != null) {
            return list;
        }
        // Reached when setRooms has never received a non-null list.
        Intrinsics.throwUninitializedPropertyAccessException("mRooms");
        throw new IllegalStateException("lateinit property has not been initialized".toString());
    }

    public final SwipeListView getRecyclerView() {
        SwipeListView swipeListView = this.recyclerView;
        if (swipeListView != null) {
            return swipeListView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        throw new IllegalStateException("lateinit property has not been initialized".toString());
    }

    public final SwipeRefreshLayout getRefreshLayout() {
        SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
        if (swipeRefreshLayout != null) {
            return swipeRefreshLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
        throw new IllegalStateException("lateinit property has not been initialized".toString());
    }

    public final Spinner getFilterSpinner() {
        Spinner spinner = this.spnFilter;
        if (spinner != null) {
            return spinner;
        }
        Intrinsics.throwUninitializedPropertyAccessException("spnFilter");
        throw new IllegalStateException("lateinit property has not been initialized".toString());
    }

    public final Spinner getRoomSpinner() {
        Spinner spinner = this.spnRoom;
        if (spinner != null) {
            return spinner;
        }
        Intrinsics.throwUninitializedPropertyAccessException("spnRoom");
        throw new IllegalStateException("lateinit property has not been initialized".toString());
    }

    public final TextView getTvSytalio() {
        TextView textView = this.tvSytalio;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvSytalio");
        throw new IllegalStateException("lateinit property has not been initialized".toString());
    }
}
