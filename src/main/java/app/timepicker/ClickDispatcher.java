/*
 * Routes clicks from many screens through one listener type: each constructor pairs a screen
 * object with a fixed kind number, and onClick switches on that number, casts target back to the
 * expected type and runs that screen's action. Constructors are the only place kind and target are
 * set, and each sets a kind from 0 to 15 that onClick handles. Several branches build a JSON body
 * from stored preferences and user input, show a progress indicator on the presenter's view, and
 * send an asynchronous network request whose callback is built from the same presenter. The other
 * branches toggle views, open popups or dialogs, or forward to a method on the target.
 */
package app.timepicker;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.access.request.RequestAccessFragment;
import app.api.MvpFragment;
import app.attendance.DialogClickListener;
import calendar.CalendarUtils;
import app.calendarevent.ClickHandler;
import app.checklist.MenuItemClickHandler;
import app.childcare.api.AppNavigator;
import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;
import app.childcare.api.UserPrefs;
import app.diary.staff.CalendarSyncFragment;
import app.dispatch.CallbackAdapter;
import app.media2.OptionMenuListener;
import meeting.AgendaPresenter;
import meeting.AgendaView;
import app.mvp.BaseView;
import app.network.ApiClient;
import privitix.PeopleTagAdapter;
import app.presenter3.CallbackDispatcher;
import app.report.DailyReportAdapter;
import app.resources.ViewIds;
import app.roster.BlockoutCallback;
import app.roster.RosterDialogFragment;
import app.roster.RosterPresenter;
import app.selecttask.SelectTaskFragment;
import app.view.selection.ItemSelectionListener;
import app.view.selection.SwipeListFragment;
import app.waitlist.step.WaitListCallback;
import app.waitlist.step.WaitListPresenter;
import app.waitlist.step.WaitListStep2Fragment;
import app.waitlist.step.WaitListStep3Fragment;
import app.waitlist.step.WaitListView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.WaitListEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.report.attendances.AttendancesFragment;
import au.com.dortelio.ui.report.reports.ReportActivity;
import au.com.dortelio.ui.resetpassword.ResetPasswordActivity;
import au.com.dortelio.ui.roster.RosterActivity;
import au.com.dortelio.ui.staffcommunications.diary.StaffDiaryActivity;
import au.com.dortelio.ui.staffmeetings.details.WelreVanDetailsActivity;
import au.com.dortelio.ui.timelinepdf.TimelinePdfViewActivity;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.SignatureView;
import au.com.dortelio.ui.view.swipelistview.SwipeListView;
import au.com.dortelio.ui.waitlist.WaitListActivity;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.williamww.silkysignature.views.SignaturePad;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Click listener that dispatches to the handler selected by {@code kind} for the given {@code target}.
 * The copied ExoPlayer control-view clicks of kinds 16 to 19 (track selection and settings internals)
 * reach no public API and are left out (README).
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Chooses the switch branch in onClick; it is final and set only by the constructor that also
     * sets target, so each kind always arrives with the matching target type.
     */
    public final int kind;
    /**
     * The screen, view holder, dialog or view the click acts on, held as Object and cast back to
     * the type that its kind implies.
     */
    public final Object target;

    /**
     * Runs the action for this listener's kind; the clicked view is used only by kinds 1 and 2,
     * and every branch returns without a result.
     */
    @Override
    public final void onClick(View view) {
        // Each branch ends in return, so no case falls through into the next one.
        switch (this.kind) {
            case 15: {
                final WaitListStep3Fragment waitListStep3Fragment = (WaitListStep3Fragment) this.target;
                // The entity comes from the fragment's arguments under the waitlist_entity key; if
                // it is missing the click sends nothing and the form stays as it is.
                final WaitListEntity waitListEntity = (WaitListEntity) waitListStep3Fragment.requireArguments()
                        .getSerializable("waitlist_entity");
                if (waitListEntity != null) {
                    String s = String.valueOf(((CustomEditText) waitListStep3Fragment.findCachedView(ViewIds.wait_list_step_3_edt_comment)).getText());
                    // Trim characters <= ' ' from both ends of the comment
                    int i = s.length() - 1;
                    // Trims from both ends: j moves right until a character above code 32, then i
                    // moves left the same way. For "  hi " (length 5), j stops at 2, i drops from
                    // 4 to 3, and the stored text is "hi".
                    int j = 0;
                    boolean startFound = false;
                    while (j <= i) {
                        // For an empty comment i starts at -1, so the loop never runs and
                        // subSequence(0, 0) stores an empty string; an all-blank comment pushes j
                        // past i and also yields an empty string.
                        final boolean isWhitespace = Integer.compare(s.charAt(!startFound ? j : i), 32) <= 0;
                        if (!startFound) {
                            if (!isWhitespace) {
                                startFound = true;
                                continue;
                            }
                            ++j;
                            continue;
                        }
                        if (!isWhitespace) {
                            break;
                        }
                        --i;
                    }
                    // The end index is i + 1 because i points at the last kept character, while
                    // subSequence excludes its end index.
                    waitListEntity.setAdditionalInformation(s.subSequence(j, i + 1).toString());
                    // The presenter is taken from the hosting WaitListActivity, so this fragment
                    // must be attached to that activity or the cast fails.
                    final WaitListPresenter presenter = ((WaitListActivity) waitListStep3Fragment.getBaseActivity()).getViewModel();
                    final BaseView waitListView = (WaitListView) presenter.view;
                    if (waitListView != null) {
                        waitListView.showProgress();
                    }
                    // Centre name and id come from stored preferences; if the preferences object
                    // is not ready or a key is absent, the empty-string default is written into
                    // the entity.
                    final SharedPreferences sharedPreferences = PrefsStore.sharedPreferences;
                    String centreName = "";
                    if (sharedPreferences != null) {
                        final String storedName = sharedPreferences.getString("pref_centre_name", "");
                        if (storedName != null) {
                            centreName = storedName;
                        }
                    }
                    waitListEntity.setCentre(centreName);
                    final SharedPreferences sharedPreferences2 = PrefsStore.sharedPreferences;
                    String centreId = "";
                    if (sharedPreferences2 != null) {
                        final String storedId = sharedPreferences2.getString("pref_centre_id", "");
                        if (storedId != null) {
                            centreId = storedId;
                        }
                    }
                    waitListEntity.setCentreId(centreId);
                    // Gson serializes the whole entity, including the trimmed comment and the
                    // centre fields set just above, and nests it under the waitlist key.
                    final JsonObject jsonObject = new JsonObject();
                    jsonObject.add("waitlist", new Gson().toJsonTree(waitListEntity));
                    // The call is queued asynchronously; WaitListCallback gets the presenter so
                    // the response can reach the screen whose progress was shown above.
                    new ApiClient().api.addWaitList(jsonObject).enqueue(new WaitListCallback(presenter));
                    return;
                }
                return;
            }
            case 14: {
                final WaitListStep2Fragment waitListStep2Fragment = (WaitListStep2Fragment) this.target;
                // Each click flips the second child section
                // and swaps the button label to match.
                if (((LinearLayout) waitListStep2Fragment.findCachedView(ViewIds.wait_list_step_2_ll_child_2)).getVisibility() == View.VISIBLE) {
                    ((LinearLayout) waitListStep2Fragment.findCachedView(ViewIds.wait_list_step_2_ll_child_2)).setVisibility(View.GONE);
                    ((CustomClickTextView) waitListStep2Fragment.findCachedView(ViewIds.wait_list_step_2_btn_add)).setText(R.string.add_another_child);
                }
                else {
                    ((CustomClickTextView) waitListStep2Fragment.findCachedView(ViewIds.wait_list_step_2_btn_add)).setText(R.string.remove_child);
                    ((LinearLayout) waitListStep2Fragment.findCachedView(ViewIds.wait_list_step_2_ll_child_2)).setVisibility(View.VISIBLE);
                }
                // The button label and section visibility change together, so the label always
                // names the action the next click will perform.
                return;
            }
            case 13: {
                final SwipeListFragment swipeListFragment = (SwipeListFragment) this.target;
                // A selected position of -1 means nothing is chosen; the item is removed only when
                // a listener is attached and a real position is held.
                final SwipeListView swipeListView = swipeListFragment.listView;
                final int selectedPosition = swipeListFragment.selectedPosition;
                final ItemSelectionListener itemSelectionListener = swipeListView.itemSelectionListener;
                if (itemSelectionListener != null) {
                    if (selectedPosition != -1) {
                        itemSelectionListener.removeItem(selectedPosition);
                    }
                }
                return;
            }
            case 12: {
                // Closes the dialog this listener was built for; the clicked view is ignored.
                final androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) this.target;
                dialog.dismiss();
                return;
            }
            case 11: {
                // Wipes the strokes on the signature pad found inside this view.
                final SignatureView signatureView = (SignatureView) this.target;
                ((SignaturePad) signatureView.findViewById(ViewIds.signature_pad)).clear();
                return;
            }
            case 10: {
                final TimelinePdfViewActivity timelinePdfViewActivity = (TimelinePdfViewActivity) this.target;
                // Opens the activity's webUrl in the in-app web view with an empty title.
                AppNavigator.Companion.openWebView(timelinePdfViewActivity, timelinePdfViewActivity.webUrl, "");
                return;
            }
            case 9: {
                final WelreVanDetailsActivity welreVanDetailsActivity = (WelreVanDetailsActivity) this.target;
                // Reads both radio buttons; when neither is checked the click sends nothing, so no
                // attendance reply goes out without a choice.
                final boolean checked = ((RadioButton) welreVanDetailsActivity.findCachedViewById(ViewIds.meeting_detail_rb_attending)).isChecked();
                final boolean checked2 = ((RadioButton) welreVanDetailsActivity.findCachedViewById(ViewIds.meeting_detail_rb_apologies)).isChecked();
                if (!checked) {
                    if (!checked2) {
                        return;
                    }
                }
                String s2;
                // If both buttons were somehow checked, Attending takes precedence because it is
                // tested first.
                if (checked) {
                    s2 = "Attending";
                }
                else {
                    s2 = "Apologies";
                }
                // The meeting id comes from the activity's mMeeting, which must be set before this
                // button can be clicked or getId fails.
                final AgendaPresenter viewModel = welreVanDetailsActivity.getViewModel();
                final BaseEntity meeting = welreVanDetailsActivity.mMeeting;
                final String id = meeting.getId();
                // The progress indicator is shown only when the presenter still holds a view.
                final BaseView view2 = (AgendaView) viewModel.view;
                if (view2 != null) {
                    view2.showProgress();
                }
                // The body carries the meeting id, staff id, token, full name and centre id from
                // UserPrefs plus the chosen attendance string.
                final JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("Id", id);
                jsonObject.addProperty("StaffId", UserPrefs.getUserId());
                jsonObject.addProperty("Token", UserPrefs.getUserToken());
                jsonObject.addProperty("Staff", UserPrefs.fullName());
                jsonObject.addProperty("CentreId", UserPrefs.getCentreId());
                jsonObject.addProperty("Attendance", s2);
                final JsonObject jsonObject2 = new JsonObject();
                // The server expects the fields nested under "welreVan".
                jsonObject2.add("welreVan", jsonObject);
                // The request runs on the io scheduler and its result is delivered on the main
                // thread; success goes to CallbackDispatcher and errors to CallbackAdapter, both
                // built with the same presenter.
                final Disposable disposable = new ApiClient().meetingApi.updateAttendance(jsonObject2).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                        .subscribe(new CallbackDispatcher(viewModel), new CallbackAdapter(viewModel));
                try {
                    // The request's disposable is handed to a new CompositeDisposable right away.
                    new CompositeDisposable().add(disposable);
                    return;
                }
                finally {}
            }
            case 8: {
                final CalendarSyncFragment calendarSyncFragment = (CalendarSyncFragment) this.target;
                final AppUtils instance = AppUtils.INSTANCE;
                final BaseActivity activity = calendarSyncFragment.getBaseActivity();
                final String string = calendarSyncFragment.getString(R.string.calendar);
                final String string2 = calendarSyncFragment.getString(R.string.add_events_to_calendar);
                final String string3 = calendarSyncFragment.getString(R.string.ok);
                final String string4 = calendarSyncFragment.getString(R.string.cancel);
                // Shows a confirm dialog with calendar title and add-events text;
                // DialogClickListener receives the fragment so the confirm action can act on it.
                instance.showDialog(activity, string, string2, string3, string4, new DialogClickListener(calendarSyncFragment), null, true);
                return;
            }
            case 7: {
                final StaffDiaryActivity staffDiaryActivity = (StaffDiaryActivity) this.target;
                final CustomTextView customTextView = (CustomTextView) staffDiaryActivity.findCachedViewById(ViewIds.staff_diary_tv_filter);
                // The popup is anchored to the filter text view with the custom popup background
                // style, not to the clicked view.
                final PopupMenu popupMenu = new PopupMenu(staffDiaryActivity, customTextView, 0, 0, R.style.Custom_Popup_Background);
                popupMenu.setOnMenuItemClickListener(new MenuItemClickHandler(staffDiaryActivity));
                // The menu depends on the diary view pager page: page index 1 gets the task filter
                // menu, any other page gets the diary filter menu.
                popupMenu.inflate((((ViewPager) staffDiaryActivity.findCachedViewById(ViewIds.staffDiaryViewPager)).getCurrentItem() == 1) ? R.menu.task_filter : R.menu.diary_filter);
                popupMenu.show();
                return;
            }
            case 6: {
                final RosterDialogFragment rosterDialogFragment = (RosterDialogFragment) this.target;
                final int noValue = RosterDialogFragment.NO_VALUE;
                final RosterActivity rosterActivity = (RosterActivity) rosterDialogFragment.getBaseActivity();
                final CalendarUtils instance2 = CalendarUtils.INSTANCE;
                // The date used is whatever the roster activity's calendar currently holds.
                final Calendar mCal = rosterActivity.mCal;
                final Date time = mCal.getTime();
                // Locale.US keeps the digits in ASCII form, giving a string of a four-digit year,
                // two-digit month and two-digit day joined by hyphens, whatever the device locale
                // is.
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String format = null;
                if (time != null) {
                    try {
                        format = simpleDateFormat.format(time);
                    }
                    catch (Exception ex) {}
                }
                int n7;
                // The flag is 0 only when formatting produced a non-empty string; a null time or a
                // formatting exception leaves format null and the click then sends nothing.
                if (format != null && format.length() != 0) {
                    n7 = 0;
                }
                else {
                    n7 = 1;
                }
                if (n7 == 0) {
                    final RosterPresenter viewModel2 = rosterActivity.getViewModel();
                    final JsonObject jsonObject3 = new JsonObject();
                    // Staff id, token and centre id come from stored preferences, each falling
                    // back to an empty string when preferences are missing or the key is absent.
                    final SharedPreferences sharedPreferences = PrefsStore.sharedPreferences;
                    String string5 = "";
                    if (sharedPreferences != null) {
                        final String string6 = sharedPreferences.getString("pref_user_id", "");
                        if (string6 != null) {
                            string5 = string6;
                        }
                    }
                    jsonObject3.addProperty("StaffId", string5);
                    final SharedPreferences sharedPreferences2 = PrefsStore.sharedPreferences;
                    String string7 = "";
                    if (sharedPreferences2 != null) {
                        final String string8 = sharedPreferences2.getString("pref_user_tkn", "");
                        if (string8 != null) {
                            string7 = string8;
                        }
                    }
                    jsonObject3.addProperty("Token", string7);
                    final SharedPreferences sharedPreferences3 = PrefsStore.sharedPreferences;
                    String string9 = "";
                    if (sharedPreferences3 != null) {
                        final String string10 = sharedPreferences3.getString("pref_centre_id", "");
                        if (string10 != null) {
                            string9 = string10;
                        }
                    }
                    jsonObject3.addProperty("CentreId", string9);
                    // The formatted date string is sent under the Status key.
                    jsonObject3.addProperty("Status", format);
                    final JsonObject jsonObject4 = new JsonObject();
                    jsonObject4.add("staff", jsonObject3);
                    // The staff object is nested under the staff key and queued; BlockoutCallback
                    // delivers the response to the roster presenter.
                    new ApiClient().api.getRoster(jsonObject4).enqueue(new BlockoutCallback(viewModel2));
                    return;
                }
                return;
            }
            case 5: {
                final ResetPasswordActivity resetPasswordActivity = (ResetPasswordActivity) this.target;
                // All validation and sending are left to the activity's submitForm.
                resetPasswordActivity.submitForm();
                return;
            }
            case 4: {
                final RequestAccessFragment requestAccessFragment = (RequestAccessFragment) this.target;
                // Opens the terms and conditions page in the in-app web view with the localized
                // terms title.
                AppNavigator.Companion.openWebView(requestAccessFragment.getBaseActivity(), "https://www.childcare-vendor.example/eula.html", requestAccessFragment.getString(R.string.term_and_conditions));
                return;
            }
            case 3: {
                final ReportActivity reportActivity = (ReportActivity) this.target;
                // Only the fragment currently in the activity container is checked; the
                // room-change dialog opens only when it is an AttendancesFragment, and otherwise
                // the click does nothing.
                final MvpFragment mvpFragment = (MvpFragment) reportActivity.getSupportFragmentManager().findFragmentById(R.id.activity_container);
                if (mvpFragment != null) {
                    if (mvpFragment instanceof AttendancesFragment) {
                        final AttendancesFragment attendancesFragment = (AttendancesFragment) mvpFragment;
                        // The dialog view is inflated without a parent because AlertDialog.Builder
                        // attaches it through setView.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(attendancesFragment.getBaseActivity());
                        final View inflate = LayoutInflater.from(attendancesFragment.getBaseActivity()).inflate(R.layout.dialog_change_child_room_multiple, null);
                        builder.setCancelable(true);
                        builder.setView(inflate);
                        final AppUtils instance3 = AppUtils.INSTANCE;
                        instance3.setupRecyclerViewWithDivider(attendancesFragment.getBaseActivity(), (RecyclerView) inflate.findViewById(ViewIds.dialog_change_room_recycler_view), true, true, R.drawable.divider_line);
                        instance3.setupRecyclerViewWithDivider(attendancesFragment.getBaseActivity(), (RecyclerView) inflate.findViewById(ViewIds.dialog_change_room_recycler_view), true, true, R.drawable.divider_line);
                        // The room spinner is filled from the fragment's rooms, with position 0
                        // selected at first.
                        instance3.setupRoomSpinner(attendancesFragment.getBaseActivity(), (Spinner) inflate.findViewById(ViewIds.dialog_change_room_multiple_spn), attendancesFragment.getRooms(), 0, null);
                        final PeopleTagAdapter peopleTagAdapter = new PeopleTagAdapter(false, attendancesFragment.getBaseActivity());
                        ((RecyclerView) inflate.findViewById(ViewIds.dialog_change_room_recycler_view)).setAdapter(peopleTagAdapter);
                        // The tag adapter is attached to the recycler view and then filled with
                        // the fragment's userList, so the dialog lists the people whose room can
                        // change.
                        peopleTagAdapter.setGroupedItems(attendancesFragment.userList);
                        // The dialog is created before the update button listener is set, so
                        // ClickHandler can be given the dialog instance along with the view,
                        // fragment and adapter.
                        final AlertDialog create = builder.create();
                        ((CustomClickTextView) inflate.findViewById(ViewIds.dialog_change_room_btn_update)).setOnClickListener(new ClickHandler(inflate, attendancesFragment, peopleTagAdapter, create));
                        create.show();
                        return;
                    }
                }
                return;
            }
            case 2: {
                final SelectTaskFragment selectTaskFragment = (SelectTaskFragment) this.target;
                // Acts as a toggle: a showing popup is dismissed, otherwise it is anchored to the
                // clicked view and shown, so it opens next to whichever view was tapped.
                if (selectTaskFragment.mOptionPopup.isShowing()) {
                    selectTaskFragment.mOptionPopup.dismiss();
                }
                else {
                    selectTaskFragment.mOptionPopup.setAnchorView(view);
                    selectTaskFragment.mOptionPopup.show();
                }
                return;
            }
            case 1: {
                final DailyReportAdapter.DailyViewHolder dailyViewHolder = (DailyReportAdapter.DailyViewHolder) this.target;
                final int defaultIndex = DailyReportAdapter.DailyViewHolder.defaultIndex;
                // The clicked view is passed on so the holder can adjust its amount based on it.
                dailyViewHolder.adjustAmount(view);
                return;
            }
            case 0: {
                final ReportListFragment reportListFragment = (ReportListFragment) this.target;
                // The menu is anchored to btnSytalioTime, not to the clicked view.
                final PopupMenu popupMenu2 = new PopupMenu(reportListFragment.getBaseActivity(), reportListFragment.btnSytalioTime);
                // OptionMenuListener gets the fragment so the chosen time option is handled there.
                popupMenu2.setOnMenuItemClickListener(new OptionMenuListener(reportListFragment));
                popupMenu2.inflate(R.menu.sytalio_time_options);
                popupMenu2.show();
                return;
            }
        }
    }

    /**
     * Each constructor fixes kind to the number whose branch casts target to this parameter type:
     * here 1 for a daily report view holder.
     */
    public ClickDispatcher(DailyReportAdapter.DailyViewHolder target) {
        kind = 1;
        this.target = target;
    }

    public ClickDispatcher(androidx.appcompat.app.AlertDialog target) {
        kind = 12;
        this.target = target;
    }

    public ClickDispatcher(ReportActivity target) {
        kind = 3;
        this.target = target;
    }

    public ClickDispatcher(ResetPasswordActivity target) {
        kind = 5;
        this.target = target;
    }

    public ClickDispatcher(StaffDiaryActivity target) {
        kind = 7;
        this.target = target;
    }

    public ClickDispatcher(WelreVanDetailsActivity target) {
        kind = 9;
        this.target = target;
    }

    public ClickDispatcher(TimelinePdfViewActivity target) {
        kind = 10;
        this.target = target;
    }

    public ClickDispatcher(SignatureView target) {
        kind = 11;
        this.target = target;
    }

    public ClickDispatcher(SelectTaskFragment target) {
        kind = 2;
        this.target = target;
    }

    public ClickDispatcher(RequestAccessFragment target) {
        kind = 4;
        this.target = target;
    }

    public ClickDispatcher(RosterDialogFragment target) {
        kind = 6;
        this.target = target;
    }

    public ClickDispatcher(SwipeListFragment target) {
        kind = 13;
        this.target = target;
    }

    public ClickDispatcher(CalendarSyncFragment target) {
        kind = 8;
        this.target = target;
    }

    public ClickDispatcher(WaitListStep2Fragment target) {
        kind = 14;
        this.target = target;
    }

    public ClickDispatcher(WaitListStep3Fragment target) {
        kind = 15;
        this.target = target;
    }

    /**
     * Kind 0 pairs with ReportListFragment, whose branch opens the time options popup anchored to
     * btnSytalioTime.
     */
    public ClickDispatcher(ReportListFragment target) {
        kind = 0;
        this.target = target;
    }
}
