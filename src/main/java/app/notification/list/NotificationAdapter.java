/*
 * Binds NotificationEntity items to rows of the item_notification layout, showing the message, the
 * centre name from shared preferences and the schedule time. Read state drives the unread dot, the
 * read button and bold text. The nested holder looks up the row's views once and attaches three
 * click listeners, to the read button, the delete button and the card, each given the holder and
 * this adapter. Preferences are read on every bind, so a changed centre name or user type appears
 * once rows are rebound.
 */
package app.notification.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ClickListener;
import app.attendance.ClickDispatcher;
import app.attendance.ViewClickListener2;
import app.attendance.ViewInflater;
import app.childcare.api.PrefsStore;
import listener.ItemClickListener;
import app.resources.ViewIds;
import kotlin.text.StringsKt;

import au.com.dortelio.entity.NotificationEntity;
import au.com.dortelio.smartplayel.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class NotificationAdapter extends BaseListAdapter {

    /**
     * context and clickListener are inherited fields, assigned here rather than passed to super.
     */
    public NotificationAdapter(
        Context context, ItemClickListener clickListener, List<NotificationEntity> notifications) {
        super();
        this.context = context;
        this.clickListener = clickListener;
        setItems(notifications);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, "parent", R.layout.item_notification, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        var dataHolder = (NotificationViewHolder) holder;
        // dataList is untyped, so each item is cast, and a non-NotificationEntity item would throw
        // ClassCastException at bind time.
        var notificationEntity = (NotificationEntity) dataList.get(position);
        dataHolder.messageView.setText(notificationEntity.getNotification());
        SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
        String orgName;
        // The assignment inside the condition runs only when preferences exist. A missing
        // preferences object or a null stored value both leave orgName as an empty string.
        if (centrePrefs == null || (orgName = centrePrefs.getString("pref_centre_name", "")) == null) {
            orgName = "";
        }
        dataHolder.nameView.setText(orgName);
        // Locale.US keeps month abbreviations and the AM/PM marker in English whatever the device
        // language. hh is a 12-hour clock, so 15:07 prints as 03:07 PM. The value from
        // getScheduleDate().getDate() is taken as milliseconds since the epoch.
        String dateStr = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.US)
            .format(new Date(notificationEntity.getScheduleDate().getDate()));
        dataHolder.timeView.setText(dateStr);
        // The indicator is hidden for read notifications and shown for unread ones.
        dataHolder.unreadIndicator.setVisibility(notificationEntity.isRead() ? View.INVISIBLE : View.VISIBLE);
        // RecyclerView reuses holders, so both branches must set the read button and both
        // typefaces. Otherwise a row would keep the look of the notification it showed before.
        if (notificationEntity.isRead()) {
            dataHolder.readButton.setVisibility(View.GONE);
            // setTypeface with NORMAL keeps the typeface it is given. A bold face left by an
            // unread row is therefore first turned into its normal variant with Typeface.create.
            dataHolder.messageView
                .setTypeface(Typeface.create(dataHolder.messageView.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
            // timeView copies messageView's typeface after it has been reset, so both texts get
            // the same weight; in the unread branch the same order makes both bold.
            dataHolder.timeView.setTypeface(dataHolder.messageView.getTypeface(), Typeface.NORMAL);
        } else {
            dataHolder.readButton.setVisibility(View.VISIBLE);
            dataHolder.messageView.setTypeface(dataHolder.messageView.getTypeface(), Typeface.BOLD);
            dataHolder.timeView.setTypeface(dataHolder.messageView.getTypeface(), Typeface.BOLD);
        }
        String userType = "";
        SharedPreferences userPrefs = PrefsStore.sharedPreferences;
        if (userPrefs != null) {
            String storedType = userPrefs.getString("pref_user_type", "");
            if (storedType != null) {
                userType = storedType;
            }
        }
        // parents, or users without a stored type, get the selected style
        boolean isParent = userType.length() == 0 || StringsKt.equals(userType, "parent", true);
        // The third argument makes the comparison ignore case, so "Parent" or "PARENT" also
        // counts.
        dataHolder.itemView.setSelected(isParent);
    }

    public final class NotificationViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;
        public static final int defaultValue = 0;

        public TextView messageView, nameView, timeView;
        public View unreadIndicator;
        public ImageView readButton;

        public NotificationViewHolder(View v) {
            super(v);
            nameView = v.findViewById(ViewIds.item_notification_tv_name);
            timeView = v.findViewById(ViewIds.item_notification_tv_time);
            messageView = v.findViewById(ViewIds.item_notification_tv_msg);
            unreadIndicator = v.findViewById(ViewIds.item_notification_view);
            readButton = v.findViewById(ViewIds.item_notification_imv_read);
            // Listeners are attached once per holder rather than on each bind, so none of them
            // gets a position; each receives the holder and the adapter instead.
            readButton.setOnClickListener(new ViewClickListener2(this, NotificationAdapter.this));
            v.findViewById(ViewIds.item_notification_btn_delete)
             .setOnClickListener(new ClickListener(this, NotificationAdapter.this));

            v.findViewById(ViewIds.item_notification_cv).setOnClickListener(
                new ClickDispatcher(this, NotificationAdapter.this));
        }
    }
}
