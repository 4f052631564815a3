/*
 * Handles two clicks on the checklist list screen, chosen by mode. Mode 0 opens a popup of
 * checklist type filters anchored on the filter text, and MenuItemClickHandler handles the chosen
 * item. Any other mode moves the fragment's calendar back one day and reloads.
 */
package app.checklist;

import android.view.View;
import android.widget.PopupMenu;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomTextView;

import app.resources.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

public final class FilterClickListener implements View.OnClickListener {
    public final int mode;

    public final ChecklistsFragment fragment;

    public FilterClickListener(final ChecklistsFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                final ChecklistsFragment checklistsFragment = this.fragment;
                Intrinsics.checkNotNullParameter(checklistsFragment, "this$0");
                final PopupMenu popupMenu = new PopupMenu(checklistsFragment.requireContext(), (CustomTextView) checklistsFragment.findCachedView(ViewIds.checklist_tv_filter), 0, 0, R.style.Custom_Popup_Background);
                popupMenu.setOnMenuItemClickListener(new MenuItemClickHandler(checklistsFragment));
                popupMenu.inflate(R.menu.checklist_type_filter);
                popupMenu.show();
                return;
            }
            default: {
                final ChecklistsFragment checklistsFragment = this.fragment;
                Intrinsics.checkNotNullParameter(checklistsFragment, "this$0");
                final Calendar cal;
                // mCal must be set before the click; otherwise the Kotlin runtime throws an
                // uninitialized property exception, and the throw null after it is never reached.
                if ((cal = checklistsFragment.mCal) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCal");
                    throw null;
                }
                // add rolls over month and year, so the 1st
                // becomes the last day of the previous month.
                cal.add(Calendar.DAY_OF_MONTH, -1);
                // The reload runs after the shift, so it loads the new day.
                checklistsFragment.loadChecklists();
            }
        }
    }
}
