/*
 * Popup-menu click handler shared by two screens; the constructor fixes type, and onMenuItemClick
 * casts target by it. On the library screen (type 0), the clicked item's title, lowercased in the
 * default locale, becomes the sort key and the library reloads without refresh. On the
 * notifications screen (type 1), the item id maps to a filter code, the filter label is set and
 * setRefreshing2(false) is called. Both branches return true, which marks the click as handled.
 */
package app.library2;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.notification.list.NotificationsFragment;
import app.resources.ViewIds;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.library.listing.LibraryActivity;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class FilterMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * 0 pairs with a LibraryActivity target and 1 with a NotificationsFragment; the cast in
     * onMenuItemClick depends on the two staying paired.
     */
    public final int type;
    public final Object target;

    public FilterMenuListener(LibraryActivity libraryActivity) {
        this.type = 0;
        this.target = libraryActivity;
    }

    public FilterMenuListener(NotificationsFragment notificationsFragment) {
        this.type = 1;
        this.target = notificationsFragment;
    }

    @Override // androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.type) {
            case 0: {
                LibraryActivity libraryActivity = (LibraryActivity) this.target;
                Intrinsics.checkNotNullParameter(libraryActivity, "this$0");
                // The sort key comes from the visible title, so renaming a menu title in resources
                // changes the value stored in sortBy.
                String title = menuItem.getTitle().toString();
                // Lowercasing follows the device locale, so the key can differ by locale; in a
                // Turkish locale, for example, "I" becomes a dotless i.
                Locale locale = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                String lowerCase = title.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
                libraryActivity.sortBy = lowerCase;
                libraryActivity.loadLibrary(false);
                return true;
            }
            default: {
                NotificationsFragment notificationsFragment = (NotificationsFragment) this.target;
                Intrinsics.checkNotNullParameter(notificationsFragment, "this$0");
                int itemId = menuItem.getItemId();
                // The post item gives "post", the staff item "staff" and the task item "admin";
                // every other id, including the all item, gives "-".
                notificationsFragment.filter = itemId != R.id.notification_filter_post ? itemId != R.id.notification_filter_staff ? itemId != R.id.notification_filter_task ? "-" : "admin" : "staff" : "post";
                // The all item shows the generic notifications title, and any other item shows its
                // own title.
                if (menuItem.getItemId() == R.id.notification_filter_all) {
                    ((CustomTextView) notificationsFragment.findCachedView(ViewIds.notifications_tv_filter)).setText(notificationsFragment.getString(R.string.title_notifications));
                } else {
                    ((CustomTextView) notificationsFragment.findCachedView(ViewIds.notifications_tv_filter)).setText(menuItem.getTitle());
                }
                notificationsFragment.setRefreshing2(false);
                return true;
            }
        }
    }
}
