/*
 * Routes callbacks from RxJava streams, ExoPlayer listener sets and the datatransport
 * synchronization guard to many different owners through one class that implements each of their
 * callback interfaces. Each constructor overload stores its argument as the target and fixes an
 * integer kind. The handler methods then switch on that kind, cast the target back to the owner's
 * type and do that owner's work, most often updating a presenter's view after a network result or
 * error. Presenter views are read from presenter.view and null-checked at each use, because that
 * field may be null. Both fields are final, so one instance can serve any number of calls.
 */
package app.presenter3;

import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import app.attendance2.AttendancePresenter;
import app.attendance2.AttendanceView;
import app.childcare.api.CalendarEventObserver;
import app.diary.staff.CalendarSyncFragment;
import app.diary.staff.DiaryPresenter;
import app.diary.staff.DiaryView;
import app.mvp.BasePresenter;
import app.mvp.BaseView;
import app.post2.PostActionListener;
import app.report.ReportPresenter;
import app.report2.ChildNameComparator;
import app.report2.ReportView;
import app.report5.ReportListView;
import app.report5.TemperatureReportPresenter;
import app.report6.RoomListPresenter;
import app.roster.RosterPresenter;
import app.schedule.SchedulePresenter;
import app.schedule.ScheduleView;
import app.selecttask.StaffMenuPresenter;
import app.selecttask.StaffMenuView;
import app.settings.LoginPresenter;
import app.settings.SettingsView;
import app.calvotor.SleepReportPresenter;
import app.calvotor.SleepReportView;
import app.youtube.YoutubePresenter;
import app.youtube.YoutubeView;
import meeting.AgendaPresenter;
import meeting.AgendaView;
import calvelix.CalveLixPresenter;
import calvelix.CalveLixView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.CalendarEntity;
import au.com.dortelio.entity.HomePopupEntity;
import au.com.dortelio.entity.NewsChild;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.entity.CalveLixEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.roster.RosterActivity;
import au.com.dortelio.ui.timelinepdf.TimelinePdfViewActivity;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wdullaer.materialdatetimepicker.date.DayPickerView;

import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.BiConsumer;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Observable;

/**
 * Shared callback object; {@link #kind} selects which owner and which handler a call goes to. The
 * copied library handlers of kinds 20 (datatransport's WorkInitializer context scheduling), 26
 * (ExoPlayer's display listener) and 27 (the Crashlytics native component) reach no public API
 * and are left out (README).
 */
public final class CallbackDispatcher implements Consumer, BiConsumer, SynchronizationGuard.CriticalSection, ListenerSet.Event, ListenerSet.IterationFinishedEvent, com.google.android.exoplayer2.util.Consumer {
    /**
     * Picks the branch in the switches below, and each constructor sets it to a fixed value, for
     * example 0 for an EvaluationPresenter and 18 for an EventStore. The two-argument accept and
     * the FlagSet invoke do not read it.
     */
    public final int kind;
    /**
     * The owner a handler acts on, typed as Object. Only the constructors set it, and each one
     * pairs its parameter type with one kind, so for every kind that has a case the cast in that
     * case matches what was stored.
     */
    public final Object target;

    @Override
    public void accept(Object obj) {
        // RxJava's Consumer.accept declares Throwable, but this override declares nothing. The
        // catch therefore hands every throwable to rethrow, including checked ones such as the
        // ParseException from case 14, and it reaches the caller unchanged rather than wrapped.
        try {
            switch (this.kind) {
                // This is the error handler of EvaluationPresenter.submitEvaluation. A failed
                // submission clears both the progress indicator and the loading state, and the
                // error itself is not read.
                case 0: {
                    BasePresenter presenter = (EvaluationPresenter) this.target;
                    BaseView programDetailView = (ProgramDetailView) presenter.view;
                    if (programDetailView != null) {
                        programDetailView.hideProgress();
                    }
                    ProgramDetailView programDetailView2 = (ProgramDetailView) presenter.view;
                    if (programDetailView2 != null) {
                        programDetailView2.showLoading(false);
                    }
                    return;
                }
                // Clears the attendance list by passing null, then hides progress. The argument is
                // ignored.
                case 1: {
                    BasePresenter presenter = (AttendancePresenter) this.target;
                    AttendanceView attendanceView = (AttendanceView) presenter.view;
                    if (attendanceView != null) {
                        attendanceView.showReports(null);
                    }
                    BaseView attendanceView2 = (AttendanceView) presenter.view;
                    if (attendanceView2 != null) {
                        attendanceView2.hideProgress();
                    }
                    return;
                }
                // The argument must be a JsonArray; it is forwarded to deleteReports with false as
                // the second argument.
                case 2: {
                    ReportPresenter reportPresenter = (ReportPresenter) this.target;
                    JsonArray array = (JsonArray) obj;
                    reportPresenter.deleteReports(array, false);
                    return;
                }
                // Passes the unread-message value from the emitted settings entity to the staff
                // menu view.
                case 3: {
                    BasePresenter presenter = (StaffMenuPresenter) this.target;
                    SettingEntity settingEntity = (SettingEntity) obj;
                    StaffMenuView staffMenuView = (StaffMenuView) presenter.view;
                    if (staffMenuView != null) {
                        staffMenuView.showUnreadMessages(settingEntity.getUnreadMessage());
                    }
                    return;
                }
                case 4: {
                    BasePresenter presenter = (SleepReportPresenter) this.target;
                    SleepReportView sleepReportView = (SleepReportView) presenter.view;
                    if (sleepReportView != null) {
                        sleepReportView.showReports(null);
                    }
                    return;
                }
                // Keeps only reports whose isAttending() is true, in their original order. For
                // three reports where only the second is not attending, the view gets the first
                // and the third; an empty input shows an empty list.
                case 5: {
                    BasePresenter presenter = (TemperatureReportPresenter) this.target;
                    Iterable attendances = (List) obj;
                    ArrayList attending = new ArrayList<>();
                    for (Object item : attendances) {
                        if (((ReportEntity) item).isAttending()) {
                            attending.add(item);
                        }
                    }
                    ReportListView reportListView = (ReportListView) presenter.view;
                    if (reportListView != null) {
                        reportListView.showReports(attending);
                    }
                    return;
                }
                // Acts only when the emitted Boolean is true; false does nothing. It filters the
                // activity's rosters through RosterPresenter.filterShifts with true and the
                // my_shift label. Each HomePopupEntity child of the result becomes a
                // CalendarEntity with the room name as title, the shift as description, and the
                // same start and end dates. Children of other types are skipped.
                case 6: {
                    RosterActivity rosterActivity = (RosterActivity) this.target;
                    Boolean bool = (Boolean) obj;
                    int defaultIndex = RosterActivity.defaultIndex;
                    if (bool.booleanValue()) {
                        RosterPresenter viewModel = rosterActivity.getViewModel();
                        List<RosterEntity> list = rosterActivity.rosters;
                        String string = rosterActivity.getString(R.string.my_shift);
                        List<RosterEntity> rosters = RosterPresenter.filterShifts(viewModel, rosterActivity, list, true,
                                string);
                        ArrayList arrayList = new ArrayList<>();
                        for (RosterEntity rosterEntity : rosters) {
                            for (Object next : rosterEntity.getChildList()) {
                                BaseEntity baseEntity = (BaseEntity) next;
                                if (baseEntity instanceof HomePopupEntity) {
                                    HomePopupEntity homePopupEntity = (HomePopupEntity) baseEntity;
                                    CalendarEntity calendarEntity = new CalendarEntity();
                                    calendarEntity.setTitle(homePopupEntity.getRoomName());
                                    calendarEntity.setDescription(homePopupEntity.getShift());
                                    calendarEntity.setStartDate(homePopupEntity.getStartDate());
                                    calendarEntity.setEndDate(homePopupEntity.getEndDate());
                                    arrayList.add(calendarEntity);
                                }
                            }
                        }
                        // The list is built on the calling thread. subscribeOn moves only the
                        // emission to the computation scheduler, and observeOn delivers each
                        // CalendarEntity to the observer on the main thread.
                        Observable.fromIterable(arrayList).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new CalendarEventObserver(-1, rosterActivity));
                    }
                    return;
                }
                case 7: {
                    BasePresenter presenter = (YoutubePresenter) this.target;
                    BaseView youtubeView = (YoutubeView) presenter.view;
                    if (youtubeView != null) {
                        youtubeView.hideProgress();
                    }
                    return;
                }
                // Login failure handler. The argument is the error, and its message, which
                // Throwable allows to be null, is shown as a false auth result with an empty third
                // argument.
                case 8: {
                    BasePresenter presenter = (LoginPresenter) this.target;
                    Throwable throwable = (Throwable) obj;
                    SettingsView settingsView = (SettingsView) presenter.view;
                    if (settingsView != null) {
                        String message = throwable.getMessage();
                        settingsView.showAuthResult(false, message, "");
                    }
                    return;
                }
                case 9: {
                    BasePresenter presenter = (RoomListPresenter) this.target;
                    BaseView roomListView = (app.report6.ReportView) presenter.view;
                    if (roomListView != null) {
                        roomListView.hideProgress();
                    }
                    return;
                }
                // Calls onDiaryUpdated with false and 0, then hides progress. The argument is
                // ignored.
                case 11: {
                    BasePresenter presenter = (DiaryPresenter) this.target;
                    DiaryView diaryView = (DiaryView) presenter.view;
                    if (diaryView != null) {
                        diaryView.onDiaryUpdated(false, 0);
                    }
                    BaseView diaryView2 = (DiaryView) presenter.view;
                    if (diaryView2 != null) {
                        diaryView2.hideProgress();
                    }
                    return;
                }
                // setBusy gets true only when the entity's result equals "updated". A null entity
                // or any other result, null included, gives false, and progress is hidden either
                // way.
                case 12: {
                    BasePresenter presenter = (AgendaPresenter) this.target;
                    BaseEntity baseEntity = (BaseEntity) obj;
                    AgendaView agendaView = (AgendaView) presenter.view;
                    if (agendaView != null) {
                        agendaView.setBusy(
                                Objects.equals(baseEntity != null ? baseEntity.getResult() : null, "updated"));
                    }
                    BaseView agendaView2 = (AgendaView) presenter.view;
                    if (agendaView2 != null) {
                        agendaView2.hideProgress();
                    }
                    return;
                }
                case 13: {
                    BasePresenter presenter = (SchedulePresenter) this.target;
                    BaseView scheduleView = (ScheduleView) presenter.view;
                    if (scheduleView != null) {
                        scheduleView.hideProgress();
                    }
                    return;
                }
                // Rewrites each news entry in place before the view sees the list. The date is
                // reformatted, the link host is changed by case-sensitive substring replacement,
                // and the image URL is taken from the featured-image JSON. A null or empty list
                // skips this step and is still passed to the view.
                case 14: {
                    BasePresenter presenter = (CalveLixPresenter) this.target;
                    List list = (List) obj;
                    if (list != null && !list.isEmpty()) {
                        JsonParser parser = new JsonParser();
                        // The pattern is read with Locale.US, so parsing does not depend on the
                        // device locale. A date that does not match the pattern makes parse throw
                        // ParseException, which leaves through rethrow before the view is touched.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                        for (CalveLixEntity newsEntity : (List<CalveLixEntity>) list) {
                            newsEntity.setDate(DateFormat.format("MMM dd, yyyy", format.parse(newsEntity.getDate()))
                                    .toString());
                            newsEntity.setLink(kotlin.text.StringsKt.replace(newsEntity.getLink(), "sector.thrivex.io", "thesector.com.au",
                                    false));
                            NewsChild acf = newsEntity.getAcf();
                            String featuredImage;
                            if (acf == null) {
                                featuredImage = null;
                            } else {
                                featuredImage = acf.getFeaturedImage();
                            }
                            // Entries without ACF data, or with a null or empty featured image,
                            // skip JSON parsing and keep their current image URL.
                            if (featuredImage == null || featuredImage.length() == 0) {
                                continue;
                            }
                            // The featured image field holds a JSON document; its data.url is the image address.
                            JsonObject imageObject = (JsonObject) parser.parse(featuredImage);
                            if (imageObject != null) {
                                // Expects an object that contains a data object with a url member.
                                // If data or url is missing, this line throws, which ends the
                                // whole case through rethrow.
                                String imageUrl = imageObject.getAsJsonObject("data").get("url").getAsString();
                                newsEntity.getAcf().setImageUrl(imageUrl);
                            }
                        }
                    }
                    // Progress is hidden before the list is shown, for empty and filled results
                    // alike.
                    BaseView calveLixView = (CalveLixView) presenter.view;
                    if (calveLixView != null) {
                        calveLixView.hideProgress();
                    }
                    CalveLixView calveLixView2 = (CalveLixView) presenter.view;
                    if (calveLixView2 != null) {
                        calveLixView2.showCalveLix(list);
                    }
                    return;
                }
                // Groups reports under per-child header rows. Each header copies child, child id,
                // room name and room id, and has its header flag set. For example, sorted reports
                // A1, A2, B1 become header A, A1, A2, header B, B1. A null or empty input shows an
                // empty list.
                case 15: {
                    BasePresenter reportPresenter = (app.report2.ReportPresenter) this.target;
                    List list2 = (List) obj;
                    ArrayList<ReportEntity> arrayList2 = new ArrayList<>();
                    if (!(list2 == null || list2.isEmpty())) {
                        // sortedWith returns a new sorted list, so the emitted list keeps its own
                        // order.
                        list2 = kotlin.collections.CollectionsKt.sortedWith(list2, new ChildNameComparator<>());
                        // A header row is added before the first report of each child.
                        String lastChildId = "";
                        for (ReportEntity reportEntity : (List<ReportEntity>) list2) {
                            // A header is added each time the child id changes from the previous
                            // report. Reports of one child must therefore be adjacent after
                            // sorting, or that child gets a second header.
                            if (!Objects.equals(reportEntity.getChildId(), lastChildId)) {
                                ReportEntity headerEntity = new ReportEntity();
                                lastChildId = reportEntity.getChildId();
                                headerEntity.setChild(reportEntity.getChild());
                                headerEntity.setChildId(reportEntity.getChildId());
                                headerEntity.setRoomName(reportEntity.getRoomName());
                                headerEntity.setRoomId(reportEntity.getRoomId());
                                headerEntity.setHeader(true);
                                arrayList2.add(headerEntity);
                            }
                            arrayList2.add(reportEntity);
                        }
                    }
                    ReportView reportView = (ReportView) reportPresenter.view;
                    if (reportView != null) {
                        reportView.showReports(arrayList2);
                    }
                    BaseView reportView2 = (ReportView) reportPresenter.view;
                    if (reportView2 != null) {
                        reportView2.hideProgress();
                    }
                    return;
                }
                // Hides progress, then shows a toast with msg_media_is_saved when the emitted
                // value is true and booking_error when it is false. A duration of 1 is
                // Toast.LENGTH_LONG.
                case 16: {
                    TimelinePdfViewActivity pdfViewActivity = (TimelinePdfViewActivity) this.target;
                    // Auto-unboxing means a null emission throws NullPointerException here.
                    boolean saved = (Boolean) obj;
                    int defaultIndex = TimelinePdfViewActivity.defaultIndex;
                    pdfViewActivity.hideProgress();
                    Toast.makeText(pdfViewActivity,
                            pdfViewActivity.getString(saved ? R.string.msg_media_is_saved : R.string.booking_error), 1)
                            .show();
                    return;
                }
                // Calls onPollResult with null and false whatever the argument is.
                case 17: {
                    PostActionListener callback = (PostActionListener) this.target;
                    callback.onPollResult(null, false);
                    return;
                }
                // Kind 25: the target is the stored exception, and the argument is an ExoPlayer
                // DRM EventDispatcher. The dispatcher forwards the exception to its listeners'
                // session-manager error callback.
                default: {
                    Exception exc = (Exception) this.target;
                    ((DrmSessionEventListener.EventDispatcher) obj).drmSessionManagerError(exc);
                    return;
                }
            }
        } catch (Throwable th) {
            // The throw keyword only satisfies flow analysis, because rethrow never returns
            // normally.
            throw rethrow(th);
        }
    }

    /**
     * Kind 22 passes the media metadata to onMediaMetadataChanged. Any other kind passes the
     * TrackSelectionParameters value to onTrackSelectionParametersChanged; the
     * TrackSelectionParameters constructor sets kind 24.
     */
    @Override
    public void invoke(Object obj) {
        switch (this.kind) {
            case 22: {
                MediaMetadata mediaItem = (MediaMetadata) this.target;
                Player.Listener listener = (Player.Listener) obj;
                listener.onMediaMetadataChanged(mediaItem);
                return;
            }
            default: {
                TrackSelectionParameters value = (TrackSelectionParameters) this.target;
                Player.Listener listener = (Player.Listener) obj;
                listener.onTrackSelectionParametersChanged(value);
                return;
            }
        }
    }

    /**
     * Kind 23. Each listener call gets a new Player.Events built from the same flags.
     */
    @Override
    public void invoke(Object obj, FlagSet flags) {
        Player player = (Player) this.target;
        Player.Listener listener = (Player.Listener) obj;
        listener.onEvents(player, new Player.Events(flags));
    }

    /**
     * Kind 10, the RxJava BiConsumer path. The first argument is the calendar list and the second
     * is ignored. The list is stored in fragment.calendars before showCalendars runs, so the field
     * already holds it during the view update.
     */
    @Override
    public void accept(Object obj, Object obj2) {
        CalendarSyncFragment fragment = (CalendarSyncFragment) this.target;
        List list = (List) obj;
        int defaultIndex = CalendarSyncFragment.defaultIndex;
        fragment.calendars = list;
        fragment.showCalendars(list);
    }

    /**
     * Kinds 18 and 19 return the store's result. Any other kind returns null.
     */
    @Override
    public Object execute() {
        switch (this.kind) {
            case 18:
                // Runs inside the guard's critical section, and the cleanup result is returned to
                // whoever entered the guard.
                return ((EventStore) this.target).cleanUp();
            case 19:
                return ((ClientHealthMetricsStore) this.target).loadClientMetrics();
            default: {
                return null;
            }
        }
    }

    /**
     * Java picks the overload from the argument's static type at compile time. For example, new
     * CallbackDispatcher(this) inside EvaluationPresenter yields kind 0 with no runtime check.
     */
    public CallbackDispatcher(ReportPresenter reportPresenter) {
        this.kind = 2;
        this.target = reportPresenter;
    }

    public CallbackDispatcher(RosterActivity rosterActivity) {
        this.kind = 6;
        this.target = rosterActivity;
    }

    public CallbackDispatcher(TimelinePdfViewActivity pdfViewActivity) {
        this.kind = 16;
        this.target = pdfViewActivity;
    }

    public CallbackDispatcher(StaffMenuPresenter staffMenuPresenter) {
        this.kind = 3;
        this.target = staffMenuPresenter;
    }

    public CallbackDispatcher(app.report2.ReportPresenter reportPresenter) {
        this.kind = 15;
        this.target = reportPresenter;
    }

    public CallbackDispatcher(FirebaseMessaging firebaseMessaging) {
        this.kind = 28;
        this.target = firebaseMessaging;
    }

    public CallbackDispatcher(DayPickerView dayPickerView) {
        this.kind = 29;
        this.target = dayPickerView;
    }

    public CallbackDispatcher(TrackSelectionParameters value) {
        this.kind = 24;
        this.target = value;
    }

    public CallbackDispatcher(SleepReportPresenter sleepReportPresenter) {
        this.kind = 4;
        this.target = sleepReportPresenter;
    }

    public CallbackDispatcher(TemperatureReportPresenter temperatureReportPresenter) {
        this.kind = 5;
        this.target = temperatureReportPresenter;
    }

    public CallbackDispatcher(Exception exc) {
        this.kind = 25;
        this.target = exc;
    }

    public CallbackDispatcher(ClientHealthMetricsStore store) {
        this.kind = 19;
        this.target = store;
    }

    public CallbackDispatcher(EventStore store) {
        this.kind = 18;
        this.target = store;
    }

    public CallbackDispatcher(YoutubePresenter youtubePresenter) {
        this.kind = 7;
        this.target = youtubePresenter;
    }

    public CallbackDispatcher(LoginPresenter loginPresenter) {
        this.kind = 8;
        this.target = loginPresenter;
    }

    public CallbackDispatcher(RoomListPresenter roomListPresenter) {
        this.kind = 9;
        this.target = roomListPresenter;
    }

    public CallbackDispatcher(PostActionListener callback) {
        this.kind = 17;
        this.target = callback;
    }

    public CallbackDispatcher(MediaMetadata mediaItem) {
        this.kind = 22;
        this.target = mediaItem;
    }

    public CallbackDispatcher(Player player) {
        this.kind = 23;
        this.target = player;
    }

    public CallbackDispatcher(EvaluationPresenter evaluationPresenter) {
        this.kind = 0;
        this.target = evaluationPresenter;
    }

    /**
     * Kind 10 is served only by the two-argument accept, which never reads kind.
     */
    public CallbackDispatcher(CalendarSyncFragment calendarSyncFragment) {
        this.kind = 10;
        this.target = calendarSyncFragment;
    }

    public CallbackDispatcher(DiaryPresenter diaryPresenter) {
        this.kind = 11;
        this.target = diaryPresenter;
    }

    public CallbackDispatcher(AgendaPresenter agendaPresenter) {
        this.kind = 12;
        this.target = agendaPresenter;
    }

    public CallbackDispatcher(SchedulePresenter schedulePresenter) {
        this.kind = 13;
        this.target = schedulePresenter;
    }

    public CallbackDispatcher(CalveLixPresenter calveLixPresenter) {
        this.kind = 14;
        this.target = calveLixPresenter;
    }

    public CallbackDispatcher(AttendancePresenter attendancePresenter) {
        this.kind = 1;
        this.target = attendancePresenter;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable object is thrown as it is.
        // At the call site T is inferred as RuntimeException, which lets callers throw checked
        // exceptions without declaring them.
        throw (T) thrown;
    }
}
