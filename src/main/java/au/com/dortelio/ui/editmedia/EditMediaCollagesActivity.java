/*
 * A picker screen for collage layouts. It closes at once if no media was passed. Tapping a card
 * moves the adapter's selected position, and confirming stores that position in the
 * pref_media_collage_position preference and finishes without setting a result. EditMediaActivity
 * reads the stored position back when request 109 returns.
 */
package au.com.dortelio.ui.editmedia;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import app.childcare.api.PrefsStore;
import app.editmedia.CollageAdapter;
import app.resources.ViewIds;
import listener.ItemClickListener;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class EditMediaCollagesActivity
    extends BaseActivity implements ItemClickListener {

    public CollageAdapter collagesAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit_media_collages;
    }

    @Override
    public void onInitialize(Bundle bundle) {
        // Only the presence of the media list is checked here. The list is not handed to the
        // adapter.
        final ArrayList serializableExtra = (ArrayList) this.getIntent()
            .getSerializableExtra("intent_camera_media_selected");
        final Collection collection = serializableExtra;
        final boolean b = collection == null || collection.isEmpty();
        if (b) {
            this.finish();
            return;
        }
        this.collagesAdapter = new CollageAdapter(this, this);
        final RecyclerView recyclerView = (RecyclerView) this.findCachedViewById(
            ViewIds.edit_media_collages_rev);
        recyclerView.setAdapter(this.collagesAdapter);
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((CustomTextView) this.findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.choose_layout);
        ((AppCompatImageButton) this.findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((AppCompatImageButton) this.findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_check);
    }

    @Override
    public void openReportListing() {
        final CollageAdapter collageAdapter = this.collagesAdapter;
        Integer selectedPosition;
        if (collageAdapter == null) {
            selectedPosition = null;
        }
        else {
            selectedPosition = collageAdapter.selectedPosition;
        }
        // Only positions 0 to 5 are saved. Otherwise nothing is stored and the screen stays open;
        // for example, position 6 is rejected.
        if (selectedPosition == null || selectedPosition < 0 || selectedPosition >= 6) {
            return;
        }
        // Writes to the same shared preferences that EditMediaActivity reads through
        // PrefsStore.sharedPreferences.
        final PrefsStore instance = PrefsStore.INSTANCE;
        instance.putInt("pref_media_collage_position", selectedPosition);
        finish();
    }

    @Override
    public void onItemClick(final Object o, final View view, final int n) {
        final int selectedPosition;
        final CollageAdapter collageAdapter = this.collagesAdapter;
        if (collageAdapter != null) {
            selectedPosition = collageAdapter.selectedPosition;
            // As in EditMediaActivity, the old and the new card are both redrawn, and a repeated
            // tap on the selected card changes nothing. Clicks made before the adapter exists are
            // ignored.
            if (selectedPosition != n) {
                collageAdapter.selectedPosition = n;
                collageAdapter.notifyItemChanged(n);
                collageAdapter.notifyItemChanged(selectedPosition);
            }
        }
    }

    @Override
    public View findCachedViewById(final int n) {
        final Map<Integer, View> viewCache = this.viewCache;
        View view;
        if ((view = viewCache.get(n)) == null) {
            final View e = this.getDelegate().findViewById(n);
            if (e == null) {
                view = null;
            }
            else {
                viewCache.put(n, view = e);
            }
        }
        return view;
    }
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

}
