/*
 * Builds, off the caller's thread, the roster list shown for a chosen filter. With the "not
 * rostered on" filter, it creates one entry per day roster, listing the staff who have no
 * HomePopupEntity with their id in that day's child list. Any other filter is passed to
 * RosterPresenter.filterShifts, together with a flag saying whether the filter is the "my shift"
 * text. If the roster list is null, or the "not rostered on" filter is used with no staff, call
 * returns an empty list.
 */
package app.roster;

import android.content.Context;
import android.content.SharedPreferences;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.HomePopupEntity;
import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;

import com.google.firebase.messaging.FirebaseMessaging;

import kotlin.jvm.internal.Intrinsics;


import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Two unrelated jobs share this Callable. The constructor used fixes kind, and the four Object
 * fields are cast back according to it. The copied Firebase Messaging topics subscriber of kind 1
 * reaches no public API and is left out (README).
 */
public final class RosterTask implements Callable {
    /**
     * In kind 0, owner holds the presenter, primary the roster list, secondary the staff list and
     * tertiary the filter text.
     */
    public final Object owner;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Context context;
    public final int kind;

    /**
     * The staff list is only read when the filter is the "not rostered on" text.
     */
    public RosterTask(List rosters, String filter, Context context, List staff, RosterPresenter rosterPresenter) {
        kind = 0;
        primary = rosters;
        tertiary = filter;
        this.context = context;
        secondary = staff;
        owner = rosterPresenter;
    }

    @Override
    public final Object call() {
        // kind 0 builds the filtered roster list; the copied Firebase Messaging topics subscriber
        // that any other kind created reaches no public API and is left out (README)
        switch (kind) {
            case 0: {
                List rosters = (List) primary;
                String filter = (String) tertiary;
                Context ctx = context;
                List staff = (List) secondary;
                RosterPresenter presenter = (RosterPresenter) owner;
                // These checks throw when the filter, context or presenter is null. The roster and
                // staff lists may be null.
                Intrinsics.checkNotNullParameter(filter, "$filter");
                Intrinsics.checkNotNullParameter(ctx, "$ctx");
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                ArrayList result = new ArrayList();
                if (rosters != null) {
                    // The filter is compared with the localized not_restered_on string, so it must
                    // come from the same resources and locale to match.
                    if (Intrinsics.areEqual(filter, ctx.getString(R.string.not_restered_on))) {
                        // The expression is true only when the staff list is non-null and
                        // non-empty. Without staff, the result stays empty even when there are
                        // rosters.
                        if ((staff == null || staff.isEmpty() ? 1 : 0) == 0) {
                            if (!rosters.isEmpty()) {
                                ArrayList mondayStaff = new ArrayList();
                                ArrayList tuesdayStaff = new ArrayList();
                                ArrayList wednesdayStaff = new ArrayList();
                                ArrayList thursdayStaff = new ArrayList();
                                ArrayList fridayStaff = new ArrayList();
                                ArrayList saturdayStaff = new ArrayList();
                                ArrayList sundayStaff = new ArrayList();
                                // Rosters whose titles share a weekday prefix share one staff
                                // list, so that list collects the staff missing from each of those
                                // rosters.
                                for (Object rosterItem : rosters) {
                                    RosterEntity rosterEntity = (RosterEntity) rosterItem;
                                    CharSequence groupTitle = rosterEntity.getGroupTitle();
                                    // The first three characters of the title pick the day, so a
                                    // title shorter than three characters throws. A null title
                                    // becomes the string "null", which takes the default branches.
                                    String substring = String.valueOf(groupTitle == null ? null : groupTitle.subSequence(0, 3));
                                    Locale locale = Locale.US;
                                    Intrinsics.checkNotNullExpressionValue(locale, "US");
                                    String lowerCase = substring.toLowerCase(locale);
                                    Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
                                    RosterEntity dayRoster;
                                    // Any prefix other than mon through sat, including "sun",
                                    // shares sundayStaff.
                                    switch (lowerCase) {
                                        case "fri":
                                            dayRoster = new RosterEntity(rosterEntity.getGroupTitle(), fridayStaff);
                                            break;
                                        case "mon":
                                            dayRoster = new RosterEntity(rosterEntity.getGroupTitle(), mondayStaff);
                                            break;
                                        case "sat":
                                            dayRoster = new RosterEntity(rosterEntity.getGroupTitle(), saturdayStaff);
                                            break;
                                        case "thu":
                                            dayRoster = new RosterEntity(rosterEntity.getGroupTitle(), thursdayStaff);
                                            break;
                                        case "tue":
                                            dayRoster = new RosterEntity(rosterEntity.getGroupTitle(), tuesdayStaff);
                                            break;
                                        case "wed":
                                            dayRoster = new RosterEntity(rosterEntity.getGroupTitle(), wednesdayStaff);
                                            break;
                                        default:
                                            dayRoster = new RosterEntity(rosterEntity.getGroupTitle(), sundayStaff);
                                            break;
                                    }
                                    result.add(dayRoster);
                                    // The for-each below throws if the child list is null.
                                    List<BaseEntity> childList = rosterEntity.getChildList();
                                    for (Object staffItem : staff) {
                                        UserEntity userEntity = (UserEntity) staffItem;
                                        // Staff without a shift on this day are listed under it
                                        boolean rostered = false;
                                        // Only HomePopupEntity children count. A staff member is
                                        // rostered when any of them carries a staff id equal to
                                        // the user's id.
                                        for (BaseEntity child : childList) {
                                            if (child instanceof HomePopupEntity
                                                    && Intrinsics.areEqual(((HomePopupEntity) child).getStaffId(), userEntity.getId())) {
                                                rostered = true;
                                                break;
                                            }
                                        }
                                        if (!rostered) {
                                            Locale locale2 = Locale.US;
                                            Intrinsics.checkNotNullExpressionValue(locale2, "US");
                                            String lowerCase2 = substring.toLowerCase(locale2);
                                            Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase(locale)");
                                            // Unlike the first switch, an unrecognized prefix adds
                                            // the staff member to no list, and only "sun" fills
                                            // sundayStaff. For example, a "Tue" roster with staff
                                            // A and B, where only A has a matching entry, lists B
                                            // under Tuesday.
                                            switch (lowerCase2) {
                                                case "fri":
                                                    fridayStaff.add(userEntity);
                                                    break;
                                                case "mon":
                                                    mondayStaff.add(userEntity);
                                                    break;
                                                case "sat":
                                                    saturdayStaff.add(userEntity);
                                                    break;
                                                case "sun":
                                                    sundayStaff.add(userEntity);
                                                    break;
                                                case "thu":
                                                    thursdayStaff.add(userEntity);
                                                    break;
                                                case "tue":
                                                    tuesdayStaff.add(userEntity);
                                                    break;
                                                case "wed":
                                                    wednesdayStaff.add(userEntity);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Every other filter goes here, including the my_shift text. The boolean
                        // tells filterShifts whether the filter equals my_shift.
                        result.addAll(RosterPresenter.filterShifts(presenter, ctx, rosters, Intrinsics.areEqual(filter, ctx.getString(R.string.my_shift)), filter));
                    }
                }
                // The result holds one entry per roster on the staff path, or whatever
                // filterShifts returned.
                return result;
            }
            default: {
                return null;
            }
        }
    }
}
