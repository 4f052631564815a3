/*
 * Shared click handler for the notifications fragment toolbar, in which id picks the action. 0
 * opens the filter popup, and any other value shows the notification info message.
 */
package app.notification.list;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import au.com.dortelio.smartplayel.R;

import app.childcare.api.AppUtils;
import app.library2.FilterMenuListener;
import app.resources.ViewIds;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int id;
    public final NotificationsFragment owner;

    public ToolbarClickListener(NotificationsFragment owner, int id) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View it) {
        switch (id) {
            case 0: {
                NotificationsFragment fragment = owner;
                // The popup is anchored to the filter text view. Gravity 0 means no gravity, the
                // next 0 leaves the style attribute unset, and the style resource gives the popup
                // its custom background.
                var popup =
                    new PopupMenu(fragment.getBaseActivity(), fragment.findCachedView(ViewIds.notifications_tv_filter),
                        0, 0, R.style.Custom_Popup_Background);
                // Menu choices go to FilterMenuListener, which receives the fragment.
                popup.setOnMenuItemClickListener(new FilterMenuListener(fragment));
                popup.inflate(R.menu.notification_filter);
                popup.show();
            }
            break;

            default: {
                NotificationsFragment fragment = owner;
                AppUtils.INSTANCE.showMessage(fragment.getBaseActivity(),
                    fragment.getString(R.string.notification_info));
            }
            break;
        }
    }
}
