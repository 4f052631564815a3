/*
 * Turns a roster response into seven day entries for the presenter's RosterView. The entries start
 * at the date held in the Calendar that the caller passes in. Only the first roster in the body is
 * used, and its per-day shifts, rp entries and leaves are spread across the seven entries. When
 * the body is null or empty, each of the seven entries gets only a date label and a null list.
 * Each response moves the shared Calendar six days forward, so a caller that reuses it must reset
 * it first. A failure only hides the view's progress.
 */
package app.roster;

import android.content.Context;

import app.network.ApiCallback;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.entity.UserEntity;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public final class RosterResponseCallback extends ApiCallback<List<RosterEntity>> {

    /**
     * The caller also holds this Calendar, and onResponse changes it: the hour and minute are set
     * to zero and the date moves forward one day per entry.
     */
    public final Calendar calendar;
    public final Context context;
    public final RosterPresenter presenter;

    public RosterResponseCallback(Calendar calendar, RosterPresenter rosterPresenter, Context context) {
        this.calendar = calendar;
        this.presenter = rosterPresenter;
        this.context = context;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(call, t);
        RosterView rosterView = (RosterView) this.presenter.view;
        if (rosterView != null) {
            rosterView.hideProgress();
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        RosterEntity roster;
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // The pattern puts the US English short weekday name on the first line and the short month
        // name and day of month on the second.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE \n MMM dd", Locale.US);
        // Only the hour and minute are cleared, so the time given to buildDayEntities is midnight
        // of each day plus whatever seconds and milliseconds the Calendar already held.
        this.calendar.set(Calendar.HOUR_OF_DAY, 0);
        this.calendar.set(Calendar.MINUTE, 0);
        ArrayList<RosterEntity> days = new ArrayList<>();
        ArrayList<UserEntity> leaves = new ArrayList<>();
        // This empty string is what the view receives when there is no roster or the roster has no
        // comments.
        String comments = "";
        Collection body = (Collection) response.body();
        // A null body and an empty list take the same route. With several rosters in the body,
        // only index 0 is read.
        if (body != null && !body.isEmpty()) {
            Object responseBody = response.body();
            Intrinsics.checkNotNull(responseBody);
            roster = (RosterEntity) ((List) responseBody).get(0);
            if (roster.getComments() != null) {
                comments = roster.getComments();
            }
        } else {
            roster = null;
        }
        // Without a roster, seven placeholder days are still produced, so the view always receives
        // exactly seven entries.
        if (roster == null) {
            days.add(new RosterEntity(simpleDateFormat.format(this.calendar.getTime()), null));
            // Each add moves one day on and rolls over month ends.
            this.calendar.add(Calendar.DAY_OF_MONTH, 1);
            days.add(new RosterEntity(simpleDateFormat.format(this.calendar.getTime()), null));
            this.calendar.add(Calendar.DAY_OF_MONTH, 1);
            days.add(new RosterEntity(simpleDateFormat.format(this.calendar.getTime()), null));
            this.calendar.add(Calendar.DAY_OF_MONTH, 1);
            days.add(new RosterEntity(simpleDateFormat.format(this.calendar.getTime()), null));
            this.calendar.add(Calendar.DAY_OF_MONTH, 1);
            days.add(new RosterEntity(simpleDateFormat.format(this.calendar.getTime()), null));
            this.calendar.add(Calendar.DAY_OF_MONTH, 1);
            days.add(new RosterEntity(simpleDateFormat.format(this.calendar.getTime()), null));
            this.calendar.add(Calendar.DAY_OF_MONTH, 1);
            days.add(new RosterEntity(simpleDateFormat.format(this.calendar.getTime()), null));
        } else {
            // The first entry always receives the Monday data, whatever weekday the Calendar is
            // on. The date is moved forward after each entry, so Tuesday gets the next date and so
            // on, and after Sunday the Calendar sits six days past where it started.
            RosterEntity mondayRoster = new RosterEntity(simpleDateFormat.format(this.calendar.getTime()),
                    RosterPresenter.buildDayEntities(this.presenter, roster.getMonday(), this.calendar.getTime()));
            days.add(mondayRoster);
            this.calendar.add(Calendar.DAY_OF_MONTH, 1);
            RosterEntity tuesdayRoster = new RosterEntity(simpleDateFormat.format(this.calendar.getTime()),
                    RosterPresenter.buildDayEntities(this.presenter, roster.getTuesday(), this.calendar.getTime()));
            days.add(tuesdayRoster);
            this.calendar.add(Calendar.DAY_OF_MONTH, 1);
            RosterEntity wednesdayRoster = new RosterEntity(simpleDateFormat.format(this.calendar.getTime()),
                    RosterPresenter.buildDayEntities(this.presenter, roster.getWednesday(), this.calendar.getTime()));
            days.add(wednesdayRoster);
            this.calendar.add(Calendar.DAY_OF_MONTH, 1);
            RosterEntity thursdayRoster = new RosterEntity(simpleDateFormat.format(this.calendar.getTime()),
                    RosterPresenter.buildDayEntities(this.presenter, roster.getThursday(), this.calendar.getTime()));
            days.add(thursdayRoster);
            this.calendar.add(Calendar.DAY_OF_MONTH, 1);
            RosterEntity fridayRoster = new RosterEntity(simpleDateFormat.format(this.calendar.getTime()),
                    RosterPresenter.buildDayEntities(this.presenter, roster.getFriday(), this.calendar.getTime()));
            days.add(fridayRoster);
            this.calendar.add(Calendar.DAY_OF_MONTH, 1);
            RosterEntity saturdayRoster = new RosterEntity(simpleDateFormat.format(this.calendar.getTime()),
                    RosterPresenter.buildDayEntities(this.presenter, roster.getSaturday(), this.calendar.getTime()));
            days.add(saturdayRoster);
            this.calendar.add(Calendar.DAY_OF_MONTH, 1);
            RosterEntity sundayRoster = new RosterEntity(simpleDateFormat.format(this.calendar.getTime()),
                    RosterPresenter.buildDayEntities(this.presenter, roster.getSunday(), this.calendar.getTime()));
            days.add(sundayRoster);
            Collection rpEntries = roster.getRp();
            if (rpEntries != null && !rpEntries.isEmpty()) {
                List<RosterEntity> rp = roster.getRp();
                Intrinsics.checkNotNull(rp);
                for (RosterEntity rpEntry : rp) {
                    String day = rpEntry.getDay();
                    String lowerCase = null;
                    if (day != null) {
                        Locale locale = Locale.US;
                        // Lower-casing with Locale.US makes "Friday" and "FRIDAY" select the same
                        // branch.
                        lowerCase = day.toLowerCase(locale);
                    }
                    // Entries with an unknown or missing day go to Sunday
                    List<RosterEntity> dayRp;
                    if (lowerCase == null) {
                        dayRp = sundayRoster.getRp();
                    } else {
                        switch (lowerCase) {
                            case "saturday":
                                dayRp = saturdayRoster.getRp();
                                break;
                            case "friday":
                                dayRp = fridayRoster.getRp();
                                break;
                            case "monday":
                                dayRp = mondayRoster.getRp();
                                break;
                            case "tuesday":
                                dayRp = tuesdayRoster.getRp();
                                break;
                            case "wednesday":
                                dayRp = wednesdayRoster.getRp();
                                break;
                            case "thursday":
                                dayRp = thursdayRoster.getRp();
                                break;
                            default:
                                dayRp = sundayRoster.getRp();
                                break;
                        }
                    }
                    // If the chosen day has a null rp list, the entry is dropped without notice.
                    if (dayRp != null) {
                        dayRp.add(rpEntry);
                    }
                }
            }
            // getLeaves is called without a null check. When it is empty, leaves stays as the
            // empty list created above.
            if (!roster.getLeaves().isEmpty()) {
                // The view receives the complete leave list as well as the per-day copies built
                // below.
                leaves = roster.getLeaves();
                ArrayList mondayLeaves = new ArrayList();
                ArrayList tuesdayLeaves = new ArrayList();
                ArrayList wednesdayLeaves = new ArrayList();
                ArrayList thursdayLeaves = new ArrayList();
                ArrayList fridayLeaves = new ArrayList();
                ArrayList saturdayLeaves = new ArrayList();
                ArrayList sundayLeaves = new ArrayList();
                for (Object next : roster.getLeaves()) {
                    Intrinsics.checkNotNullExpressionValue(next, "roster.getLeaves()");
                    UserEntity leave = (UserEntity) next;
                    // Each leave object from the response is marked checked before it is sorted
                    // into a day.
                    leave.setChecked(true);
                    // Day numbers 1 to 6 map to Monday through Saturday. Seven and every other
                    // value, including 0 or a negative number, go to Sunday.
                    switch (leave.getDay()) {
                        case 1:
                            mondayLeaves.add(leave);
                            break;
                        case 2:
                            tuesdayLeaves.add(leave);
                            break;
                        case 3:
                            wednesdayLeaves.add(leave);
                            break;
                        case 4:
                            thursdayLeaves.add(leave);
                            break;
                        case 5:
                            fridayLeaves.add(leave);
                            break;
                        case 6:
                            saturdayLeaves.add(leave);
                            break;
                        default:
                            sundayLeaves.add(leave);
                            break;
                    }
                }
                // A day that has leaves gets an add button from createAddButton, followed by those
                // leaves, appended to its child list. A day with no leaves gets no button.
                if (!mondayLeaves.isEmpty()) {
                    List<BaseEntity> list = mondayRoster.getChildList();
                    list.add(RosterPresenter.createAddButton(this.presenter, this.context));
                    list.addAll(mondayLeaves);
                }
                if (!tuesdayLeaves.isEmpty()) {
                    List<BaseEntity> list2 = tuesdayRoster.getChildList();
                    list2.add(RosterPresenter.createAddButton(this.presenter, this.context));
                    list2.addAll(tuesdayLeaves);
                }
                if (!wednesdayLeaves.isEmpty()) {
                    List<BaseEntity> list3 = wednesdayRoster.getChildList();
                    list3.add(RosterPresenter.createAddButton(this.presenter, this.context));
                    list3.addAll(wednesdayLeaves);
                }
                if (!thursdayLeaves.isEmpty()) {
                    List<BaseEntity> list4 = thursdayRoster.getChildList();
                    list4.add(RosterPresenter.createAddButton(this.presenter, this.context));
                    list4.addAll(thursdayLeaves);
                }
                if (!fridayLeaves.isEmpty()) {
                    List<BaseEntity> list5 = fridayRoster.getChildList();
                    list5.add(RosterPresenter.createAddButton(this.presenter, this.context));
                    list5.addAll(fridayLeaves);
                }
                if (!saturdayLeaves.isEmpty()) {
                    List<BaseEntity> list6 = saturdayRoster.getChildList();
                    list6.add(RosterPresenter.createAddButton(this.presenter, this.context));
                    list6.addAll(saturdayLeaves);
                }
                if (!sundayLeaves.isEmpty()) {
                    List<BaseEntity> list7 = sundayRoster.getChildList();
                    list7.add(RosterPresenter.createAddButton(this.presenter, this.context));
                    list7.addAll(sundayLeaves);
                }
            }
        }
        // Both routes end here, so the view receives seven days, the leave list, and the comments,
        // or an empty string when there are none.
        RosterView rosterView = (RosterView) this.presenter.view;
        if (rosterView != null) {
            rosterView.showRosterDetails(days, leaves, comments);
        }
    }
}
