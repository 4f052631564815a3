/*
 * A compound view for one day's availability, showing the day name, an available or unavailable
 * status, a '#' vacancy count, an optional fee and a notification icon. Each constructor inflates
 * item_day_availability into this layout and wires the icon's click handler. setDayAvailability
 * then fills the children from a DayAvailabilityEntity. Child lookups go through
 * findCachedViewById, and the enabled and selected states live on the inner LinearLayout and two
 * labels, not on this view itself.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import au.com.dortelio.entity.DayAvailabilityEntity;
import au.com.dortelio.smartplayel.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import app.childcare.api.ViewClickListener;

import app.resources.ViewIds;

public final class DayAvailabilityView extends RelativeLayout {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Last entity given to setDayAvailability. It is null until the first non-null entity arrives,
     * and a later null does not clear it.
     */
    public DayAvailabilityEntity currentEntity;
    public View.OnClickListener notificationClickListener;
    /**
     * Filled by findCachedViewById. As a field initializer it already exists when the constructor
     * body calls initLayout, which uses the cache.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    public DayAvailabilityView(Context context, AttributeSet attributeset, int paramInt) {
        super(context, attributeset, paramInt);
        Intrinsics.checkNotNullParameter(context, "context");
        initLayout(context);
    }

    public DayAvailabilityView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        Intrinsics.checkNotNullParameter(context, "context");
        initLayout(context);
    }

    public DayAvailabilityView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        initLayout(context);
    }
    /**
     * Inflation must come first, since the notification icon can only be found once the layout is
     * attached to this view.
     */
    public final void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_day_availability, this, true);
        ((ImageView) findCachedViewById(ViewIds.item_day_imv_notification)).setOnClickListener(new ViewClickListener(context, this));
    }
    /**
     * Pushes the enabled state to the day label, the inner layout and the status label; isEnabled
     * reads it back from the inner layout.
     */
    private final void setEnable(boolean b) {
        ((CustomClickTextView) findCachedViewById(ViewIds.item_day_avai_tv_day)).setEnabled(b);
        ((LinearLayout) findCachedViewById(ViewIds.item_day_avai_ll)).setEnabled(b);
        ((CustomClickTextView) findCachedViewById(ViewIds.item_day_avai_tv_status)).setEnabled(b);
    }

    public final DayAvailabilityEntity getDayAvailability() {
        return currentEntity;
    }

    // Looks up a child view by id, caching the result
    public View findCachedViewById(int i) {
        Map<Integer, View> map = viewCache;
        View view = map.get(i);
        // Only hits are cached, so an id missing from the layout is searched for again on every
        // call.
        if (view == null) {
            view = findViewById(i);
            if (view != null) {
                map.put(i, view);
            }
        }
        return view;
    }

    /**
     * Reports the inner layout's state, which setEnable sets, rather than this view's own enabled
     * flag.
     */
    @Override
    public boolean isEnabled() {
        return ((LinearLayout) findCachedViewById(ViewIds.item_day_avai_ll)).isEnabled();
    }

    @Override
    public boolean isSelected() {
        return ((LinearLayout) findCachedViewById(ViewIds.item_day_avai_ll)).isSelected();
    }

    /**
     * Null is ignored. Any nonzero vacancy, even a negative one, counts as open: the children are
     * enabled, the icon is hidden, and the fee shows only when it is above zero. Zero vacancy
     * disables the children and shows the icon unless the day is already past.
     */
    public final void setDayAvailability(DayAvailabilityEntity dayAvailabilityEntity) {
        if (dayAvailabilityEntity == null) return;
        currentEntity = dayAvailabilityEntity;
        Intrinsics.checkNotNull(dayAvailabilityEntity);
        String day = null;
        int vacancy = dayAvailabilityEntity.getVacancy();
        if (vacancy != 0) {
            setEnable(true);
            ((ImageView) findCachedViewById(ViewIds.item_day_imv_notification)).setVisibility(View.INVISIBLE);
            DayAvailabilityEntity day1 = currentEntity;
            if ((day1 == null ? null : day1.getFee()) != null) {
                DayAvailabilityEntity day2 = currentEntity;
                Float fee = day2 == null ? null : day2.getFee();
                Intrinsics.checkNotNull(fee);
                if (fee > 0.0f) {
                    ((CustomTextView) findCachedViewById(ViewIds.item_day_avai_tv_fee)).setVisibility(View.VISIBLE);
                    CustomTextView customTextView = (CustomTextView) findCachedViewById(ViewIds.item_day_avai_tv_fee);
                    StringBuilder sb = new StringBuilder();
                    sb.append('$');
                    DayAvailabilityEntity day3 = currentEntity;
                    // The Float is appended as its string form, so a fee of 12.5 shows as "$12.5"
                    // and 10 as "$10.0".
                    sb.append(day3 == null ? null : day3.getFee());
                    customTextView.setText(sb.toString());
                } else {
                    ((CustomTextView) findCachedViewById(ViewIds.item_day_avai_tv_fee)).setVisibility(View.INVISIBLE);
                }
            } else {
                ((CustomTextView) findCachedViewById(ViewIds.item_day_avai_tv_fee)).setVisibility(View.INVISIBLE);
            }
        } else {
            setEnable(false);
            DayAvailabilityEntity day4 = currentEntity;
            Intrinsics.checkNotNull(day4);
            if (day4.isPassDay()) {
                ((ImageView) findCachedViewById(ViewIds.item_day_imv_notification)).setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) findCachedViewById(ViewIds.item_day_imv_notification)).setVisibility(View.VISIBLE);
            }
        }
        DayAvailabilityEntity currentEntity = this.currentEntity;
        if (currentEntity != null) {
            day = currentEntity.getDay();
        }
        // Throws if the entity has no day, after the views above have already been updated.
        Intrinsics.checkNotNull(day);
        DayAvailabilityEntity currentEntity2 = this.currentEntity;
        Intrinsics.checkNotNull(currentEntity2);
        int vacancy1 = currentEntity2.getVacancy();
        ((CustomClickTextView) findCachedViewById(ViewIds.item_day_avai_tv_day)).setText(day);
        int statusRes;
        CustomTextView customTextView2 = (CustomTextView) findCachedViewById(ViewIds.item_day_avai_tv_vacancy);
        // Vacancy 0 gives the unavailable text and hides the count. Vacancy 3 gives available and
        // shows "#3". The count text is set even when it is hidden.
        if (vacancy1 == 0) {
            statusRes = R.string.unavailable;
            customTextView2.setVisibility(View.GONE);
        } else {
            statusRes = R.string.available;
            customTextView2.setVisibility(View.VISIBLE);
        }
        ((CustomTextView) findCachedViewById(ViewIds.item_day_avai_tv_vacancy)).setText(Intrinsics.stringPlus("#", Integer.valueOf(vacancy1)));
        ((CustomClickTextView) findCachedViewById(ViewIds.item_day_avai_tv_status)).setText(statusRes);
    }

    /**
     * Selection goes only to the three children, and isSelected reads it back from the inner
     * layout; this view's own selected flag is left unchanged.
     */
    @Override
    public void setSelected(boolean z) {
        ((CustomClickTextView) findCachedViewById(ViewIds.item_day_avai_tv_day)).setSelected(z);
        ((LinearLayout) findCachedViewById(ViewIds.item_day_avai_ll)).setSelected(z);
        ((CustomClickTextView) findCachedViewById(ViewIds.item_day_avai_tv_status)).setSelected(z);
    }

    /**
     * Rejects null and stores the listener in notificationClickListener.
     */
    public final void setOnNotificationClick(View.OnClickListener onNotificationClick) {
        Intrinsics.checkNotNullParameter(onNotificationClick, "onNotificationClick");
        notificationClickListener = onNotificationClick;
    }
}
