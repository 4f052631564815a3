/*
 * Packages one of several UI actions behind the Runnable interface. Each constructor stores a
 * fixed kind code and a target object. run switches on the kind, casts the target back to the type
 * that constructor accepted, and calls into it. Both fields are final, so every run of an instance
 * takes the same branch on the same target. Most branches first pass the target to
 * Intrinsics.checkNotNullParameter, which throws NullPointerException when it is null, and then
 * act on views found through ViewIds constants.
 */
package app.tasks;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import androidx.constraintlayout.helper.widget.Carousel;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.ui.buyswapsell.add.AddSellItemActivity;
import au.com.dortelio.ui.buyswapsell.details.MarketItemDetailActivity;
import au.com.dortelio.ui.camera.CameraActivity;
import au.com.dortelio.ui.roster.RosterActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.ObservableScrollView;
import au.com.dortelio.ui.view.datetimepicker.widget.SingleDateAndTimePicker;
import au.com.dortelio.ui.view.datetimepicker.widget.WheelPicker;

import app.selecttask.SelectTaskFragment;
import app.selecttask.SelectTaskFragment.StatusTimerTask;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.journeyapps.barcodescanner.CameraPreview;
import com.pchmn.materialchips.views.FilterableListView;
import com.turingtechnologies.materialscrollbar.TouchScrollBar;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import app.presenter3.CallbackDispatcher;

import calendar.CalendarUtils;

import app.view.selection.SwipeListFragment;

import app.resources.ViewIds;

import io.reactivex.rxjava3.android.MainThreadDisposable;

/**
 * Runnable that performs one of several deferred actions; the constructor used selects the action.
 * The copied library runnables of kinds 0, 2, 3, 11 to 13, 16 to 20, 23 and 24 (ConstraintLayout, emoji2,
 * Room, Firebase, zxing, date-time picker and RxBinding internals) reach no public API and are left out (README).
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Chooses the branch run takes. Only the constructors set it, each to its own fixed value. A
     * value with no case in run would make run return without doing anything.
     */
    public final int kind;
    /**
     * Held as Object and cast in run to the type that matches kind. The constructors keep the two
     * paired, and that pairing is what keeps those casts from throwing ClassCastException.
     */
    public final Object target;

    /**
     * The constructors do not reject null. In the branches that null-check, a null target fails
     * only when run executes, not when the runnable is built.
     */
    public DispatchRunnable(ContentLoadingProgressBar bar) {
        this.kind = 1;
        this.target = bar;
    }

    public DispatchRunnable(AddSellItemActivity activity) {
        this.kind = 4;
        this.target = activity;
    }

    public DispatchRunnable(MarketItemDetailActivity activity) {
        this.kind = 5;
        this.target = activity;
    }

    public DispatchRunnable(CameraActivity activity) {
        this.kind = 6;
        this.target = activity;
    }

    public DispatchRunnable(SelectTaskFragment selection) {
        this.kind = 7;
        this.target = selection;
    }

    public DispatchRunnable(RosterActivity activity) {
        this.kind = 8;
        this.target = activity;
    }

    public DispatchRunnable(SingleDateAndTimePicker fader) {
        this.kind = 9;
        this.target = fader;
    }

    public DispatchRunnable(SwipeListFragment listener) {
        this.kind = 10;
        this.target = listener;
    }

    public DispatchRunnable(DefaultTimeBar bar) {
        this.kind = 14;
        this.target = bar;
    }

    public DispatchRunnable(PlayerControlView view) {
        this.kind = 15;
        this.target = view;
    }

    public DispatchRunnable(FilterableListView listView) {
        this.kind = 21;
        this.target = listView;
    }

    public DispatchRunnable(TouchScrollBar bar) {
        this.kind = 22;
        this.target = bar;
    }

    @Override
    public final void run() {
        // There is no default case, so a kind with no matching case leaves the switch and run
        // returns with no effect.
        switch (this.kind) {
            case 1:
                ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) this.target;
                System.currentTimeMillis();
                progressBar.setVisibility(View.VISIBLE);
                return;
            case 4:
                AddSellItemActivity addSellItemActivity = (AddSellItemActivity) this.target;
                int defaultIndex = AddSellItemActivity.DEFAULT_INDEX;
                // After the null check, scrolls the media list to the index equal to
                // mediaItems.size(), one past the last media entry; with three items the target is
                // position 3.
                Intrinsics.checkNotNullParameter(addSellItemActivity, "this$0");
                ((RecyclerView) addSellItemActivity.findCachedViewById(ViewIds.item_add_sell_item_rv_media)).smoothScrollToPosition(addSellItemActivity.mediaItems.size());
                return;
            case 5:
                MarketItemDetailActivity marketItemDetailActivity = (MarketItemDetailActivity) this.target;
                // The scroll view is cast and used without a null check, so if the cached lookup
                // yields null, the fullScroll call throws NullPointerException.
                Intrinsics.checkNotNullParameter(marketItemDetailActivity, "this$0");
                ((ObservableScrollView) marketItemDetailActivity.findCachedViewById(ViewIds.market_detail_scroll_view)).fullScroll(130);
                return;
            case 6:
                CameraActivity cameraActivity = (CameraActivity) this.target;
                int noFlag = CameraActivity.NO_FLAG;
                Intrinsics.checkNotNullParameter(cameraActivity, "this$0");
                // hideProgress runs only after onSelectedChanged returns; if that call throws,
                // hideProgress is never reached.
                cameraActivity.onSelectedChanged();
                cameraActivity.hideProgress();
                return;
            case 7:
                SelectTaskFragment selectTaskFragment = (SelectTaskFragment) this.target;
                int stringId = StatusTimerTask.ZERO;
                Intrinsics.checkNotNullParameter(selectTaskFragment, "this$0");
                // Only these two exact status strings show the timer. Any other status takes the
                // later path that hides the worked-time view. Intrinsics.areEqual returns false
                // for a null status instead of throwing.
                if (Intrinsics.areEqual(selectTaskFragment.getCurrentStatus(), "centre checkin") || Intrinsics.areEqual(selectTaskFragment.getCurrentStatus(), "signin")) {
                    int resId = ViewIds.report_listing_tv_worked_time;
                    // Each lookup of the worked-time view is null-checked, so a missing view skips
                    // that step instead of throwing.
                    CustomTextView customTextView = (CustomTextView) selectTaskFragment.findCachedView(resId);
                    if (customTextView != null) {
                        customTextView.setVisibility(View.VISIBLE);
                    }
                    // Elapsed time since the status was set, shown as HH:MM:SS
                    long currentTimeMillis = System.currentTimeMillis();
                    long l = 60L;
                    // longValue is 60 * 1000 = 60,000 ms per minute, and longValue2 is 60 * 60,000
                    // = 3,600,000 ms per hour.
                    long longValue = l * 1000;
                    long longValue2 = l * longValue;
                    // If the stored timestamp is later than the current time, l2 is negative and
                    // every field below comes out zero or negative.
                    long l2 = (currentTimeMillis - selectTaskFragment.getStatusTimestamp());
                    // Hours do not wrap at 24: 90,000,000 ms gives l3 = 25 and the text 25:00:00.
                    long l3 = l2 / longValue2;
                    long l4 = l2 % longValue2;
                    long l5 = l4 / longValue;
                    // Example: l2 = 3,723,000 gives l3 = 1, l4 = 123,000, l5 = 2 and l6 = 3, which
                    // formats as 01:02:03.
                    long l6 = (l4 % longValue) / 1000;
                    // Locale.US fixes the digits used. %02d pads to two digits but never
                    // truncates, so 125 hours prints as 125. LocaleFormatter.format wraps this
                    // same format-then-check pattern.
                    String format = String.format(Locale.US, "%02d:%02d:%02d", Arrays.copyOf(new Object[]{l3, Long.valueOf(l5), Long.valueOf(l6)}, 3));
                    Intrinsics.checkNotNullExpressionValue(format, "format(locale, format, *args)");
                    CustomTextView customTextView2 = (CustomTextView) selectTaskFragment.findCachedView(resId);
                    if (customTextView2 != null) {
                        customTextView2.setText(format);
                        return;
                    }
                    return;
                }
                // Any other status hides the worked-time view instead of updating it.
                CustomTextView customTextView3 = (CustomTextView) selectTaskFragment.findCachedView(ViewIds.report_listing_tv_worked_time);
                if (customTextView3 != null) {
                    customTextView3.setVisibility(View.GONE);
                    return;
                }
                return;
            case 8:
                RosterActivity rosterActivity = (RosterActivity) this.target;
                int def = RosterActivity.defaultIndex;
                // The total view is hidden before loadRoster runs with the activity's current
                // rosters field, so anything loadRoster does to that view happens after it is
                // hidden.
                Intrinsics.checkNotNullParameter(rosterActivity, "this$0");
                ((CustomTextView) rosterActivity.findCachedViewById(ViewIds.roster_tv_total)).setVisibility(View.GONE);
                rosterActivity.loadRoster(rosterActivity.rosters);
                return;
            case 9:
                SingleDateAndTimePicker singleDateAndTimePicker = (SingleDateAndTimePicker) this.target;
                Intrinsics.checkNotNullParameter(singleDateAndTimePicker, "this$0");
                // Nothing happens when minDate is null, or when the selected date is not before
                // minDate once both pass through CalendarUtils.normalize.
                if (singleDateAndTimePicker.minDate != null) {
                    Date date = singleDateAndTimePicker.getDate();
                    CalendarUtils calendarUtils = CalendarUtils.INSTANCE;
                    // Moves every wheel back to the minimum date when an earlier date is selected
                    if (CalendarUtils.normalize(date).before(CalendarUtils.normalize(singleDateAndTimePicker.minDate))) {
                        for (WheelPicker picker : singleDateAndTimePicker.pickers) {
                            Date date2 = singleDateAndTimePicker.minDate;
                            // minDate is read again on each pass, and checkNotNull throws if it
                            // has become null since the check above.
                            Intrinsics.checkNotNull(date2);
                            // Each wheel looks up its own position for the same minDate and
                            // selects it.
                            picker.selectPosition(picker.positionOf(date2));
                        }
                        return;
                    }
                    return;
                }
                return;
            case 10:
                SwipeListFragment swipeListFragment = (SwipeListFragment) this.target;
                Intrinsics.checkNotNullParameter(swipeListFragment, "this$0");
                // Setting busy to false is the branch's only effect, so running it twice is the
                // same as running it once.
                swipeListFragment.busy = false;
                return;
            case 14:
                DefaultTimeBar defaultTimeBar = (DefaultTimeBar) this.target;
                // Ends key scrubbing, not cancelled (the bar's public route to stopScrubbing(false)).
                defaultTimeBar.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER,
                        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
                return;
            case 15:
                ((PlayerControlView) this.target).hide();
                return;
            case 21:
                FilterableListView filterableListView = (FilterableListView) this.target;
                // Fades from transparent to opaque over 200 ms. setVisibility(View.VISIBLE) makes the view
                // VISIBLE.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(200);
                // The fade is started and the view is made visible in the same run call, so the
                // fade begins from alpha 0 as the view appears.
                filterableListView.startAnimation(alphaAnimation);
                filterableListView.setVisibility(View.VISIBLE);
                return;
            case 22:
                ((TouchScrollBar) this.target).c();
                return;
        }
    }
}
