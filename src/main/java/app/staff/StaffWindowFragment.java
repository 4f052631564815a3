/*
 * Full-screen dialog that pages through staff members, starting at a chosen position. newInstance
 * packs the list, the start position and an origin flag into the arguments. onCreateView reads
 * them back to build a ViewPager backed by a StaffPagerAdapter on the child fragment manager.
 * onResume stretches the dialog window and clears its background, and the dialog's back key is
 * routed to handleBackPress.
 */
package app.staff;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;

import app.quasadex.DispatchClickListener;

import app.resources.ViewIds;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class StaffWindowFragment extends DialogFragment {
    private Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Nullable
    public View onCreateView(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, @Nullable final Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        final View inflate = layoutInflater.inflate(R.layout.fragment_staff_window, viewGroup);
        // The list arrives as a Serializable, so its element type is unchecked. A missing key
        // yields null, which gives an empty pager.
        final List<UserEntity> list = (List<UserEntity>)this.requireArguments().getSerializable("INTENT_STAFF_LIST");
        int int1 = 0;
        // Without a start position, the pager opens at page 0.
        if (this.requireArguments().containsKey("INTENT_STAFF_POS")) {
            int1 = this.requireArguments().getInt("INTENT_STAFF_POS");
        }
        final ViewPager viewPager = inflate.findViewById(ViewIds.staff_window_view_pager);
        final FragmentManager childFragmentManager = this.getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        // The child fragment manager scopes the page fragments to this dialog.
        viewPager.setAdapter(new StaffPagerAdapter(childFragmentManager, (List)list));
        final ViewPager viewPager2 = inflate.findViewById(ViewIds.staff_window_view_pager);
        // Set after the adapter so the position applies to a populated pager. ViewPager clamps a
        // position past the end.
        viewPager2.setCurrentItem(int1);
        final ViewPager viewPager3 = inflate.findViewById(ViewIds.staff_window_view_pager);
        // Keeps up to three pages on each side of the current one alive.
        viewPager3.setOffscreenPageLimit(3);
        inflate.findViewById(ViewIds.staff_window_btn_back).setOnClickListener(new DispatchClickListener(this));
        return inflate;
    }

    public void onResume() {
        super.onResume();
        final Dialog dialog = this.getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        final Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        // Applied in onResume, when the window exists. -1 is MATCH_PARENT for both sides, and the
        // transparent drawable removes the default background.
        window.setLayout(-1, -1);
        final Window window2 = dialog.getWindow();
        Intrinsics.checkNotNull(window2);
        window2.setBackgroundDrawable(new ColorDrawable(0));
    }

    @NonNull
    public Dialog onCreateDialog(@Nullable final Bundle bundle) {
        // Overriding onBackPressed on the dialog itself sends the back key to handleBackPress
        // instead of the default dismissal.
        return new Dialog(this.requireActivity(), this.getTheme()) {
            public void onBackPressed() {
                StaffWindowFragment.this.handleBackPress();
            }
        };
    }

    public void onDestroyView() {
        super.onDestroyView();
        this.viewCache.clear();
    }

    // Closes the hosting activity unless the window was opened from the staff list.
    public final void handleBackPress() {
        // A missing INTENT_FROM_STAFF_LIST reads as false, so the activity is finished.
        if (!this.requireArguments().getBoolean("INTENT_FROM_STAFF_LIST")) {
            this.requireActivity().finish();
        } else {
            this.dismiss();
        }
    }

    /**
     * The position and flag are always stored, so instances built here pass onCreateView's
     * containsKey check. The list must be Serializable at runtime, or the cast fails.
     */
    public static final StaffWindowFragment newInstance(final List<UserEntity> list, final int position, final boolean fromStaffList) {
        final StaffWindowFragment fragment = new StaffWindowFragment();
        final Bundle arguments = new Bundle();
        arguments.putInt("INTENT_STAFF_POS", position);
        arguments.putBoolean("INTENT_FROM_STAFF_LIST", fromStaffList);
        arguments.putSerializable("INTENT_STAFF_LIST", (Serializable)list);
        fragment.setArguments(arguments);
        return fragment;
    }

    public StaffWindowFragment() {
        super();
    }
}
