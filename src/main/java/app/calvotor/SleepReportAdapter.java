/*
 * Binds one child per row of the sleep report list, showing the child's name, age, avatar and a
 * one-line summary of the child's sleep, woke and rest entries. The constructor builds the option
 * labels offered for a sleep entry, with a longer set when the sleep-check preference is on. It
 * also keeps the item click listener that rows and popups report to. Row taps go to
 * DispatchClickListener, which is given the holder, the adapter and the row view.
 */
package app.calvotor;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import app.api.BaseListAdapter;
import app.attendance.ViewInflater;
import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;
import app.childdetail.LocaleStrings;
import app.clicks.DispatchClickListener;
import listener.ItemClickListener;
import app.resources.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

public final class SleepReportAdapter extends BaseListAdapter
{
    /**
     * Width of the default display in pixels, read once in the constructor.
     */
    public final int screenWidth;
    /**
     * Option labels built once in the constructor: three base entries, or twelve when the
     * sleep-check preference is on.
     */
    public final ArrayList<BaseEntity> sleepOptions;
    /**
     * TextView handed in by the creator; SleepReportFragment passes its sytalio time field.
     */
    public final TextView headerView;
    
    public SleepReportAdapter(final Context context, final ItemClickListener itemClickListener, final TextView value) {
        this.sleepOptions = new ArrayList<BaseEntity>();
        this.context = context;
        this.headerView = value;
        this.clickListener = itemClickListener;
        // Measuring needs the window manager, so the context must be a BaseActivity; any other
        // Context fails the cast with a ClassCastException.
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        ((BaseActivity)this.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        final String sleepLabel = this.getContext().getString(R.string.sleep);
        Intrinsics.checkNotNullExpressionValue(sleepLabel, "mCtx.getString(R.string.sleep)");
        this.sleepOptions.add(new BaseEntity(sleepLabel, false));
        final String restLabel = this.getContext().getString(R.string.rest);
        Intrinsics.checkNotNullExpressionValue(restLabel, "mCtx.getString(R.string.rest)");
        this.sleepOptions.add(new BaseEntity(restLabel, false));
        final String wokeLabel = this.getContext().getString(R.string.woke);
        Intrinsics.checkNotNullExpressionValue(wokeLabel, "mCtx.getString(R.string.woke)");
        this.sleepOptions.add(new BaseEntity(wokeLabel, false));
        // When the shared preferences are null, or the flag is absent or false, only sleep, rest
        // and woke are offered.
        final SharedPreferences sharedPreferences = PrefsStore.sharedPreferences;
        if (sharedPreferences != null && sharedPreferences.getBoolean("PREF_CONFIG_SLEEP_CHECK_ON_TASK", false)) {
            final String calvoTorLabel = this.getContext().getString(R.string.spinner_sleep_check);
            Intrinsics.checkNotNullExpressionValue(calvoTorLabel, "mCtx.getString(R.string.spinner_sleep_check)");
            // This label and the eight after it exist only with the preference on, and it is the
            // only one of all twelve built with true.
            this.sleepOptions.add(new BaseEntity(calvoTorLabel, true));
            final String backLabel = this.getContext().getString(R.string.back);
            Intrinsics.checkNotNullExpressionValue(backLabel, "mCtx.getString(R.string.back)");
            this.sleepOptions.add(new BaseEntity(backLabel, false));
            final String sideLabel = this.getContext().getString(R.string.side);
            Intrinsics.checkNotNullExpressionValue(sideLabel, "mCtx.getString(R.string.side)");
            this.sleepOptions.add(new BaseEntity(sideLabel, false));
            final String tummyLabel = this.getContext().getString(R.string.tummy);
            Intrinsics.checkNotNullExpressionValue(tummyLabel, "mCtx.getString(R.string.tummy)");
            this.sleepOptions.add(new BaseEntity(tummyLabel, false));
            final String tummyToBackLabel = this.getContext().getString(R.string.tummy_to_back);
            Intrinsics.checkNotNullExpressionValue(tummyToBackLabel, "mCtx.getString(R.string.tummy_to_back)");
            this.sleepOptions.add(new BaseEntity(tummyToBackLabel, false));
            final String tummyToSideLabel = this.getContext().getString(R.string.tummy_to_side);
            Intrinsics.checkNotNullExpressionValue(tummyToSideLabel, "mCtx.getString(R.string.tummy_to_side)");
            this.sleepOptions.add(new BaseEntity(tummyToSideLabel, false));
            final String sytalioChangeLabel = this.getContext().getString(R.string.sytalio_change);
            Intrinsics.checkNotNullExpressionValue(sytalioChangeLabel, "mCtx.getString(R.string.sytalio_change)");
            this.sleepOptions.add(new BaseEntity(sytalioChangeLabel, false));
            final String unsettledLabel = this.getContext().getString(R.string.unsettled_resettling);
            Intrinsics.checkNotNullExpressionValue(unsettledLabel, "mCtx.getString(R.string.unsettled_resettling)");
            this.sleepOptions.add(new BaseEntity(unsettledLabel, false));
            final String checkedLabel = this.getContext().getString(R.string.checked);
            Intrinsics.checkNotNullExpressionValue(checkedLabel, "mCtx.getString(R.string.checked)");
            this.sleepOptions.add(new BaseEntity(checkedLabel, false));
        }
    }
    
    /**
     * Each bind sets strike-through and the sleep line's visibility one way or the other, because
     * a recycled holder keeps whatever the previous child left.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int index) {
        final SleepReportHolder sleepReportHolder = (SleepReportHolder)viewHolder;
        Intrinsics.checkNotNullParameter(sleepReportHolder, "holder");
        // dataList must hold UserEntity items here; any other type fails the cast below.
        final Object item = this.dataList.get(index);
        Intrinsics.checkNotNullExpressionValue(item, "adapterItems[position]");
        final UserEntity userEntity = (UserEntity)item;
        sleepReportHolder.nameView.setText(userEntity.getName());
        // Clears bit 0x10, Paint's strike-through flag, for a child in the centre; a child not in
        // the centre gets it set, so the name is struck out.
        if (userEntity.isInCentre()) {
            sleepReportHolder.nameView.setPaintFlags(sleepReportHolder.nameView.getPaintFlags() & 0xFFFFFFEF);
        }
        else {
            sleepReportHolder.nameView.setPaintFlags(sleepReportHolder.nameView.getPaintFlags() | 0x10);
        }
        // The date of birth is cast to BaseEntity.DateEntity and turned into an age text by
        // AppUtils.
        sleepReportHolder.ageView.setText(AppUtils.INSTANCE.getAge((BaseEntity.DateEntity)userEntity.getDob()));
        AppUtils.INSTANCE.loadAvatar(this.getContext(), sleepReportHolder.avatarView, userEntity.getId(), "children", false);
        // A null or empty sleep list skips straight to hiding the sleep line.
        final Collection sleep = userEntity.getSleep();
        if (sleep != null && !sleep.isEmpty()) {
            final ArrayList<ReportEntity> sleepReports = userEntity.getSleep();
            Intrinsics.checkNotNull(sleepReports);
            // Entries are joined in list order; nothing is sorted here.
            String sleepText = "";
            for (final ReportEntity report : sleepReports) {
                final String position = report.getPosition();
                Intrinsics.checkNotNull(position);
                final Locale us = Locale.US;
                // Lowercased in Locale.US so matching behaves the same under every device
                // language; only the switch uses this copy, and the shown text keeps the original
                // case.
                final String type = LocaleStrings.toLowerCase(us, "US", position, us, "this as java.lang.String).toLowerCase(locale)");
                // only sleep, woke and rest entries are listed
                switch (type.hashCode()) {
                    default: {
                        continue;
                    }
                    case 109522647: {
                        if (!type.equals("sleep")) {
                            continue;
                        }
                        break;
                    }
                    case 3655218: {
                        if (!type.equals("woke")) {
                            continue;
                        }
                        break;
                    }
                    case 3496916: {
                        if (!type.equals("rest")) {
                            continue;
                        }
                        break;
                    }
                }
                // The separator depends on the entry being added: "/" before a woke entry, " | "
                // before sleep or rest, and none before the first. Example: Sleep 09:00, Woke
                // 10:30, Rest 12:00 give "Sleep 09:00/Woke 10:30 | Rest 12:00".
                if (!sleepText.isEmpty()) {
                    sleepText = sleepText + (Intrinsics.areEqual(type, "woke") ? "/" : " | ");
                }
                final BaseEntity.DateEntity timestamp = report.getTimestamp();
                String dateString;
                // A missing timestamp leaves dateString null, which append(Object) writes as the
                // text null.
                if (timestamp == null) {
                    dateString = null;
                }
                else {
                    // HH:mm is a 24-hour clock, so 2:05 pm shows as 14:05.
                    dateString = timestamp.getDateString("HH:mm");
                }
                sleepText = new StringBuilder().append(sleepText).append(report.getPosition()).append(' ').append((Object)dateString).toString();
            }
            // Non-empty once any entry matched, since each one appends at least a space.
            if (sleepText.length() != 0) {
                // The return skips the GONE below.
                sleepReportHolder.sleepView.setVisibility(View.VISIBLE);
                sleepReportHolder.sleepView.setText(sleepText);
                return;
            }
        }
        // Reached when there are no entries or none of sleep, woke or rest.
        sleepReportHolder.sleepView.setVisibility(View.GONE);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // Every row uses item_report_sleep_check and is not attached to the parent here;
        // RecyclerView attaches it.
        return new SleepReportHolder(ViewInflater.inflateLayout(viewGroup, "parent", R.layout.item_report_sleep_check, viewGroup, false));
    }
    
    /**
     * An inner class, so each holder is tied to the adapter that created it, which the click
     * dispatcher receives.
     */
    public final class SleepReportHolder extends RecyclerView.ViewHolder
    {
        public static final int ITEM_TYPE = 0;
        public TextView nameView;
        public ImageView avatarView;
        public final TextView sleepView;
        public final TextView ageView;
        
        /**
         * Looks up the four views once per inflated row; the casts require the layout to use
         * CustomTextView, CustomClickTextView and CircularImageView for those ids.
         */
        public SleepReportHolder(final View view) {
            super(view);
            this.sleepView = (CustomTextView)view.findViewById(ViewIds.item_report_tv_sleep);
            this.nameView = (CustomClickTextView)view.findViewById(ViewIds.item_report_tv_name);
            this.avatarView = (CircularImageView)view.findViewById(ViewIds.item_report_imv_avatar);
            this.ageView = (CustomClickTextView)view.findViewById(ViewIds.item_report_tv_age);
            // The whole row view is the click target.
            view.setOnClickListener(new DispatchClickListener(this, SleepReportAdapter.this, view));
        }
    }
}
