/*
 * Bundles an Rx Consumer, a time-picker listener and an ExoPlayer listener-set event into one
 * class. Each constructor stores its three captured values, and the matching dispatch method casts
 * them back when the callback fires. accept handles kinds 0 to 4 by reacting to a service emission
 * and updating whatever view the captured presenter holds at that moment, skipping the update when
 * no view is attached. onTimeSet writes a picked time into a text field, and invoke only casts its
 * values.
 */
package app.casual;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;

import app.childdetail.ChildDetailPresenter;
import app.childdetail.ChildDetailView;
import app.media.MediaPresenter;
import app.media.MediaListView;
import app.mvp.BaseView;
import app.roster.RosterPresenter;
import app.roster.RosterView;
import app.settings.LoginPresenter;
import app.settings.SettingsView;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.firebase.transport.GlobalMetrics;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.firebase.transport.LogSourceMetrics;
import com.google.android.datatransport.runtime.firebase.transport.StorageMetrics;
import com.google.android.datatransport.runtime.firebase.transport.TimeWindow;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.util.ListenerSet;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;


import io.reactivex.rxjava3.functions.Consumer;

/**
 * One object serves several callback interfaces. The constructor fixes kind, and kind decides both
 * what first, second and third hold and which body runs. onTimeSet and invoke cast the fields for
 * kinds 5 and 11, so calling them on any other kind throws ClassCastException. The copied
 * datatransport bodies of kinds 6 to 10 reach no public API and are left out (README).
 */
public final class MultiCallback implements Consumer, TimePickerDialog.OnTimeSetListener, ListenerSet.Event {
    // Selects which captured body runs in the dispatch methods.
    public final int kind;
    /**
     * Slot contents by kind: kind 0 holds presenter, context and message; kind 1 holds presenter,
     * activity and uploaded URL list; kind 2 holds counter, file list and presenter; kind 3 holds
     * presenter, context and filter; kind 4 holds URL array, presenter and activity; kind 5 holds
     * calendar, text field and format; kind 11 holds event time, track groups and selections.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public MultiCallback(Calendar calendar, EditText view, SimpleDateFormat format) {
        kind = 5;
        this.first = calendar;
        this.second = view;
        this.third = format;
    }

    /**
     * The context goes into second and the filter into third, unlike the parameter order, because
     * that is the layout case 3 of accept reads back.
     */
    public MultiCallback(RosterPresenter presenter, String filter, Context context) {
        kind = 3;
        this.first = presenter;
        this.third = filter;
        this.second = context;
    }

    public MultiCallback(AnalyticsListener.EventTime eventTime, TrackGroupArray loadInfo, TrackSelectionArray loadData) {
        kind = 11;
        this.first = eventTime;
        this.second = loadInfo;
        this.third = loadData;
    }

    /**
     * Kind 0: the message is shown only when the response reports cancellation.
     */
    public MultiCallback(CasualPresenter presenter, Context context, String message) {
        kind = 0;
        this.first = presenter;
        this.second = context;
        this.third = message;
    }

    /**
     * The IntRef is a mutable box, so every instance built with the same one adds to one shared
     * download count.
     */
    public MultiCallback(kotlin.jvm.internal.Ref.IntRef downloaded, List files, MediaPresenter presenter) {
        kind = 2;
        this.first = downloaded;
        this.second = files;
        this.third = presenter;
    }

    public MultiCallback(ChildDetailPresenter presenter, BaseActivity activity, ArrayList uploadedUrl) {
        kind = 1;
        this.first = presenter;
        this.second = activity;
        this.third = uploadedUrl;
    }

    public MultiCallback(String[] uploadedUrl, LoginPresenter presenter, BaseActivity activity) {
        kind = 4;
        this.first = uploadedUrl;
        this.second = presenter;
        this.third = activity;
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int seconds) {
        Calendar calendar = (Calendar) this.first;
        EditText editText = (EditText) this.second;
        SimpleDateFormat simpleDateFormat = (SimpleDateFormat) this.third;


        // These throw NullPointerException if any captured value is null, before the calendar is
        // changed.
        Intrinsics.checkNotNullParameter(calendar, "$calendar");
        Intrinsics.checkNotNullParameter(editText, "$view");
        Intrinsics.checkNotNullParameter(simpleDateFormat, "$sdm");

        // For example, 14 and 5 set 14:05, which
        // is then shown in the captured format.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);


        // The seconds argument is ignored and the calendar keeps its date and seconds, so the
        // field shows the captured date with the new hour and minute.
        editText.setText(simpleDateFormat.format(calendar.getTime()));
    }

    @Override

    public void accept(Object obj) {
        // Only kinds 0 to 4 belong in accept: any other kind falls to default, whose String[] cast
        // throws ClassCastException.
        switch (kind) {
            case 0:
                CasualPresenter casualPresenter = (CasualPresenter) this.first;
                Context context = (Context) this.second;
                String str = (String) this.third;

                BaseEntity baseEntity = (BaseEntity) obj;
                Intrinsics.checkNotNullParameter(casualPresenter, "this$0");
                Intrinsics.checkNotNullParameter(context, "$context");


                // A cancelled result reloads the whole list and shows the captured message. Any
                // other result just hides progress and clears the status.
                if (Intrinsics.areEqual(baseEntity.getResult(), "cancelled")) {
                    casualPresenter.loadCasualEntities(context);
                    CasualView casualView = (CasualView) casualPresenter.view;
                    // With no view attached, the reload still starts but no status is shown.
                    if (casualView != null) {

                        // Throws if the message was null, and it is checked only on this cancelled
                        // path.
                        Intrinsics.checkNotNull(str);
                        casualView.showStatus(true, str);
                        return;
                    }
                    return;
                }
                // hideProgress comes from BaseView, so the view is held as a BaseView here.
                BaseView baseView = (CasualView) casualPresenter.view;

                if (baseView != null) {
                    baseView.hideProgress();
                }
                CasualView casualView2 = (CasualView) casualPresenter.view;
                if (casualView2 != null) {
                    casualView2.showStatus(false, "");
                    return;
                }
                return;
            case 1:
                ChildDetailPresenter childDetailPresenter = (ChildDetailPresenter) this.first;
                BaseActivity baseActivity = (BaseActivity) this.second;
                ArrayList arrayList = (ArrayList) this.third;

                BaseEntity baseEntity2 = (BaseEntity) obj;
                Intrinsics.checkNotNullParameter(childDetailPresenter, "this$0");
                Intrinsics.checkNotNullParameter(baseActivity, "$act");
                Intrinsics.checkNotNullParameter(arrayList, "$uploadedUrl");


                // A null response shows nothing. A non-null one is treated as success without
                // reading its result.
                if (baseEntity2 != null) {
                    ChildDetailView childDetailView = (ChildDetailView) childDetailPresenter.view;

                    if (childDetailView != null) {

                        String string = baseActivity.getString(R.string.msg_post_success);
                        Intrinsics.checkNotNullExpressionValue(string, "act.getString(R.string.msg_post_success)");
                        // Only the first uploaded URL is passed on, and an empty list throws
                        // IndexOutOfBoundsException here.
                        Object obj2 = arrayList.get(0);


                        Intrinsics.checkNotNullExpressionValue(obj2, "uploadedUrl[0]");
                        childDetailView.showStatus(true, string, (String) obj2);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                kotlin.jvm.internal.Ref.IntRef downloadCounter = (kotlin.jvm.internal.Ref.IntRef) this.first;
                List list = (List) this.second;
                MediaPresenter mediaPresenter = (MediaPresenter) this.third;

                // The emitted Boolean is not read, so every emission, true or false, counts as one
                // finished download.
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(downloadCounter, "$downloaded");
                Intrinsics.checkNotNullParameter(mediaPresenter, "this$0");

                // For example, with three files the third emission raises the count from 2 to 3,
                // which equals list.size() and triggers the status. An empty list never matches,
                // since the first emission already makes the count 1.
                int i2 = downloadCounter.element + 1;
                downloadCounter.element = i2;
                Intrinsics.checkNotNull(list);

                if (i2 == list.size()) {
                    MediaListView mediaListView = (MediaListView) mediaPresenter.view;
                    if (mediaListView != null) {
                        mediaListView.showStatus(true, "");
                        return;
                    }
                    return;
                }
                return;
            case 3:
                RosterPresenter rosterPresenter = (RosterPresenter) this.first;
                String str2 = (String) this.third;
                Context context2 = (Context) this.second;

                ArrayList arrayList2 = (ArrayList) obj;
                Intrinsics.checkNotNullParameter(rosterPresenter, "this$0");

                Intrinsics.checkNotNullParameter(str2, "$filter");
                Intrinsics.checkNotNullParameter(context2, "$ctx");
                RosterView rosterView = (RosterView) rosterPresenter.view;
                if (rosterView != null) {
                    Intrinsics.checkNotNullExpressionValue(arrayList2, "it");


                    // The flag passed to the view is true only when the filter equals the
                    // localized my_shift string.
                    rosterView.showRosters(arrayList2, Intrinsics.areEqual(str2, context2.getString(R.string.my_shift)));
                    return;
                }
                return;
            default:
                // Reached by kind 4: a non-null response logs and reports the first uploaded URL
                // with the success message, and a null one does nothing.
                String[] strArr = (String[]) this.first;
                LoginPresenter loginPresenter = (LoginPresenter) this.second;
                BaseActivity baseActivity2 = (BaseActivity) this.third;

                BaseEntity baseEntity3 = (BaseEntity) obj;
                Intrinsics.checkNotNullParameter(strArr, "$uploadedUrl");
                Intrinsics.checkNotNullParameter(loginPresenter, "this$0");
                Intrinsics.checkNotNullParameter(baseActivity2, "$act");

                if (baseEntity3 != null) {


                    // An empty array throws ArrayIndexOutOfBoundsException here, before anything
                    // is logged or shown. A null first entry is logged as the text null.
                    StringBuilder sb = new StringBuilder();
                    sb.append(strArr[0]);
                    sb.append("");
                    Log.d("uploadProfile", sb.toString());
                    SettingsView settingsView = (SettingsView) loginPresenter.view;
                    if (settingsView != null) {

                        String string2 = baseActivity2.getString(R.string.msg_post_success);
                        Intrinsics.checkNotNullExpressionValue(string2, "act.getString(R.string.msg_post_success)");
                        settingsView.showAuthResult(true, string2, strArr[0]);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public void invoke(Object obj) {
        // invoke is meant only for kind 11. The casts run, but none of the values are used after
        // them.
        AnalyticsListener.EventTime workerFactory = (AnalyticsListener.EventTime) this.first;
        TrackGroupArray scheduler = (TrackGroupArray) this.second;
        TrackSelectionArray serviceHolder = (TrackSelectionArray) this.third;

        // AnalyticsListener in this ExoPlayer version has no callback taking track groups with
        // their selections (tracks arrive through onTracksChanged(EventTime, Tracks)), so only the
        // listener's type is checked.
        AnalyticsListener listener = (AnalyticsListener) obj;
    }

}
