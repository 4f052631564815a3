/*
 * Hosts one child-detail fragment in the child_detail_holder container, creates it from four
 * launch-intent extras, and passes activity results on to whatever fragment sits in that
 * container. Views looked up by id are kept in viewCache so that repeat lookups skip the
 * delegate's search.
 */
package au.com.dortelio.ui.childdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.api.MvpFragment;

import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ChildDetailActivity extends BaseActivity {
    /**
     * Only views that were found are stored. A miss is not cached, so an id that has no view now
     * is searched again on the next call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public View findCachedViewById(int id) {
        Map<Integer, View> map = viewCache;
        View view = map.get(id);
        if (view == null) {
            view = getDelegate().findViewById(id);
            if (view == null) {
                view = null;
            } else {
                map.put(id, view);
            }
        }
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_child_details;
    }

    @Override
    public void onInitialize(Bundle bundle) {
        // When the fragment manager already holds a fragment here, as after the activity is
        // recreated, adding another would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.child_detail_holder) != null) {
            return;
        }
        // A missing string extra gives null, and each missing boolean extra gives false.
        ChildDetailFragment fragment = ChildDetailFragment.newInstance(getIntent().getStringExtra("intent_child_details"), getIntent().getBooleanExtra("intent_open_from_push", false), getIntent().getBooleanExtra("intent_child_details_view_only", false), getIntent().getBooleanExtra("bundle_child_from_left_menu", false));
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.add(R.id.child_detail_holder, fragment, fragment.getClass().getName());
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever occupies the holder is cast to MvpFragment, so only such fragments may be
        // placed there.
        Fragment fragment = (MvpFragment) getSupportFragmentManager().findFragmentById(R.id.child_detail_holder);
        if (fragment == null) {
            return;
        }
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
