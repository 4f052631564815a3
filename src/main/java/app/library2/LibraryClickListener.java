/*
 * Click handler for two library-screen controls, with type choosing the action. Type 0 asks the
 * activity to show its filter menu. Any other type builds a popup anchored to the toolbar filter
 * button, fills it from library_sorted_by and hands the choice to FilterMenuListener, which stores
 * the sort key and reloads.
 */
package app.library2;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.PopupMenu;

import app.resources.ViewIds;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.library.listing.LibraryActivity;

import kotlin.jvm.internal.Intrinsics;

public final class LibraryClickListener implements View.OnClickListener {
    public final int type;
    public final LibraryActivity activity;

    public LibraryClickListener(LibraryActivity libraryActivity, int type) {
        this.type = type;
        this.activity = libraryActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                LibraryActivity libraryActivity = this.activity;
                Intrinsics.checkNotNullParameter(libraryActivity, "this$0");
                libraryActivity.showFilterMenu();
                return;
            }
            default: {
                LibraryActivity libraryActivity = this.activity;
                Intrinsics.checkNotNullParameter(libraryActivity, "this$0");
                // A new popup is built on every click, so no menu state carries over between
                // openings.
                PopupMenu popupMenu = new PopupMenu(libraryActivity, (AppCompatImageButton) libraryActivity.findCachedViewById(ViewIds.toolbar_btn_filter), 0, 0, R.style.Custom_Popup_Background);
                popupMenu.setOnMenuItemClickListener(new FilterMenuListener(libraryActivity));
                popupMenu.inflate(R.menu.library_sorted_by);
                popupMenu.show();
                return;
            }
        }
    }
}
