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
import app.media.MediaView2;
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
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreConfig;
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

import kb.j_2;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * One object serves several callback interfaces. The constructor fixes kind, and kind decides both
 * what first, second and third hold and which body runs. Only apply and b branch on kind.
 * onTimeSet, invoke and execute cast the fields for kinds 5, 11 and 6, so calling them on any other kind
 * throws ClassCastException.
 */
public final class MultiCallback implements Consumer, TimePickerDialog.OnTimeSetListener, SynchronizationGuard.CriticalSection, SQLiteEventStore.Function, ListenerSet.Event {
    // Selects which captured body runs in the dispatch methods.
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public MultiCallback(DefaultScheduler scheduler, TransportContext transportContext, EventInternal event) {
        kind = 6;
        this.first = scheduler;
        this.second = transportContext;
        this.third = event;
    }

    public MultiCallback(Calendar calendar, EditText view, SimpleDateFormat format) {
        kind = 5;
        this.first = calendar;
        this.second = view;
        this.third = format;
    }

    /**
     * Filter goes into third and context into second, and b case 3 reads them back the same way.
     */
    public MultiCallback(RosterPresenter presenter, String filter, Context context) {
        kind = 3;
        this.first = presenter;
        this.third = filter;
        this.second = context;
    }

    public MultiCallback(SQLiteEventStore eventStore, EventInternal event, TransportContext transportContext) {
        kind = 9;
        this.first = eventStore;
        this.second = event;
        this.third = transportContext;
    }

    /**
     * The update SQL goes into third and the select SQL into second. apply case 7 executes third
     * as a statement and runs second as a query.
     */
    public MultiCallback(SQLiteEventStore eventStore, String updateSql, String selectSql) {
        kind = 7;
        this.first = eventStore;
        this.third = updateSql;
        this.second = selectSql;
    }

    public MultiCallback(SQLiteEventStore eventStore, List events, TransportContext transportContext) {
        kind = 8;
        this.first = eventStore;
        this.second = events;
        this.third = transportContext;
    }

    public MultiCallback(SQLiteEventStore eventStore, Map droppedBySource, ClientMetrics.Builder metricsBuilder) {
        kind = 10;
        this.first = eventStore;
        this.second = droppedBySource;
        this.third = metricsBuilder;
    }

    public MultiCallback(AnalyticsListener.EventTime eventTime, TrackGroupArray loadInfo, TrackSelectionArray loadData) {
        kind = 11;
        this.first = eventTime;
        this.second = loadInfo;
        this.third = loadData;
    }

    public MultiCallback(CasualPresenter presenter, Context context, String message) {
        kind = 0;
        this.first = presenter;
        this.second = context;
        this.third = message;
    }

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

    /**
     * Kind 5 only. The seconds argument is ignored, and the date part and seconds of the calendar
     * keep their values.
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int seconds) {
        Calendar calendar = (Calendar) this.first;
        EditText editText = (EditText) this.second;
        SimpleDateFormat simpleDateFormat = (SimpleDateFormat) this.third;


        Intrinsics.checkNotNullParameter(calendar, "$calendar");
        Intrinsics.checkNotNullParameter(editText, "$view");
        Intrinsics.checkNotNullParameter(simpleDateFormat, "$sdm");

        // Field 11 is HOUR_OF_DAY and field 12 is MINUTE. For example, 14 and 5 set 14:05, which
        // is then shown in the captured format.
        calendar.set(11, hourOfDay);
        calendar.set(12, minute);


        editText.setText(simpleDateFormat.format(calendar.getTime()));
    }

    /**
     * The argument's type depends on kind: SQLiteDatabase for 7 and 9, Cursor for 8 and for the
     * default branch. Any kind outside 7 to 9 falls into the default branch.
     */
    @Override
    public Object apply(Object obj) {
        Long l;
        LogEventDropped.Reason dropReason = LogEventDropped.Reason.MAX_RETRIES_REACHED;
        LogEventDropped.Reason dropReason2 = LogEventDropped.Reason.CACHE_FULL;
        int kind = this.kind;
        switch (kind) {
            case 7:
                SQLiteEventStore eventStore = (SQLiteEventStore) this.first;
                String str = (String) this.third;
                String str2 = (String) this.second;

                SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
                Encoding encoding = SQLiteEventStore.PROTOBUF_ENCODING;


                Objects.requireNonNull(eventStore);
                // The update runs before the select, so the select sees the updated rows. Each
                // selected row passes its int column 0 and string column 1 to recordLogEventDropped
                // together with MAX_RETRIES_REACHED.
                sQLiteDatabase.compileStatement(str).execute();
                Cursor rawQuery = sQLiteDatabase.rawQuery(str2, null);
                try {
                    Objects.requireNonNull(eventStore);
                    while (rawQuery.moveToNext()) {

                        eventStore.recordLogEventDropped(rawQuery.getInt(0), dropReason, rawQuery.getString(1));
                    }
                } finally {


                    // The cursor is closed even if b throws partway through the rows.
                    rawQuery.close();
                }
                // This runs only after the rows have been read, so the rows it removes have
                // already been passed to b. The cutoff is 16 attempts.
                sQLiteDatabase.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                return null;

            case 8:

                SQLiteEventStore eventStore2 = (SQLiteEventStore) this.first;
                List list = (List) this.second;
                TransportContext transportContext = (TransportContext) this.third;


                Cursor cursor = (Cursor) obj;
                Encoding encoding2 = SQLiteEventStore.PROTOBUF_ENCODING;


                Objects.requireNonNull(eventStore2);
                // Column layout: 0 row id, 1 name, 2 and 3 longs, 4 encoding name, 5 inline blob,
                // 6 nullable int, 7 inline flag.
                while (cursor.moveToNext()) {
                    long j = cursor.getLong(0);

                    // A nonzero flag means the whole payload is in column 5. Otherwise the payload
                    // is rebuilt from event_payloads.
                    boolean z = cursor.getInt(7) != 0;
                    EventInternal.Builder builder = EventInternal.builder();
                    builder.setTransportName(cursor.getString(1));


                    builder.setEventMillis(cursor.getLong(2));
                    builder.setUptimeMillis(cursor.getLong(3));

                    EncodedPayload encodedPayload;
                    if (z) {
                        String inlineEncodingName = cursor.getString(4);
                        // A null encoding name falls back to PROTOBUF_ENCODING.
                        Encoding inlineEncoding = inlineEncodingName == null ? SQLiteEventStore.PROTOBUF_ENCODING : Encoding.of(inlineEncodingName);
                        byte[] inlineBytes = cursor.getBlob(5);
                        encodedPayload = new EncodedPayload(inlineEncoding, inlineBytes);
                    } else {
                        String chunkedEncodingName = cursor.getString(4);
                        Encoding chunkedEncoding = chunkedEncodingName == null ? SQLiteEventStore.PROTOBUF_ENCODING : Encoding.of(chunkedEncodingName);
                        // Payloads too big for one row are stored in chunks; join them in sequence order.
                        Cursor payloadCursor = eventStore2.getDb()
                                .query("event_payloads", new String[]{"bytes"}, "event_id = ?",
                                new String[]{String.valueOf(j)}, null, null, "sequence_num");
                        byte[] payloadBytes;
                        try {
                            ArrayList chunks = new ArrayList<>();
                            // Chunks are collected first so the output array can be sized exactly
                            // once. For example, chunks of 3 and 2 bytes give a 5-byte array, with
                            // the second chunk copied at offset 3. No chunk rows give a
                            // zero-length payload.
                            int totalLength = 0;
                            while (payloadCursor.moveToNext()) {
                                byte[] chunk = payloadCursor.getBlob(0);
                                chunks.add(chunk);
                                totalLength += chunk.length;
                            }
                            payloadBytes = new byte[totalLength];
                            int offset = 0;
                            for (int index = 0; index < chunks.size(); index++) {
                                byte[] part = (byte[]) chunks.get(index);
                                System.arraycopy(part, 0, payloadBytes, offset, part.length);
                                offset += part.length;
                            }
                        } finally {
                            payloadCursor.close();
                        }
                        encodedPayload = new EncodedPayload(chunkedEncoding, payloadBytes);
                    }


                    builder.setEncodedPayload(encodedPayload);
                    // A null column 6 leaves the code unset rather than setting it to 0.
                    if (!cursor.isNull(6)) {
                        builder.setCode(Integer.valueOf(cursor.getInt(6)));
                    }


                    // Each event is appended to the caller's list together with its row id and the
                    // captured transport context.
                    list.add(PersistedEvent.create(j, transportContext, builder.build()));
                }
                return null;

            case 9:

                SQLiteEventStore eventStore3 = (SQLiteEventStore) this.first;


                EventInternal logEvent = (EventInternal) this.second;
                TransportContext transportContext2 = (TransportContext) this.third;


                SQLiteDatabase sQLiteDatabase2 = (SQLiteDatabase) obj;
                Encoding encoding3 = SQLiteEventStore.PROTOBUF_ENCODING;


                // Database size is page_count times page_size, for example 1000 pages times 4096
                // bytes = 4,096,000 bytes. At or above the maximum storage size the event is not
                // stored: recordLogEventDropped gets 1 and CACHE_FULL, and -1 is returned.
                long simpleQueryForLong = eventStore3.getDb().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long simpleQueryForLong2 = eventStore3.getDb().compileStatement("PRAGMA page_size").simpleQueryForLong();
                if ((simpleQueryForLong * simpleQueryForLong2 >= eventStore3.config.getMaxStorageSizeInBytes() ? 1 : 0) != 0) {
                    eventStore3.recordLogEventDropped(1L, dropReason2, logEvent.getTransportName());
                    l = -1L;
                } else {
                    // An existing transport_contexts row is reused when getTransportContextId finds
                    // one. Otherwise a new row is inserted and its id is used.
                    Long findTransportContextId = eventStore3.getTransportContextId(sQLiteDatabase2, transportContext2);
                    if (findTransportContextId != null) {
                        l = findTransportContextId;
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("backend_name", transportContext2.getBackendName());
                        contentValues.put("priority", Integer.valueOf(PriorityMapping.toInt(transportContext2.getPriority())));
                        contentValues.put("next_request_ms", (Integer) 0);
                        // The extras column is written only when extras are present,
                        // Base64-encoded with flag 0 (DEFAULT).
                        if (transportContext2.getExtras() != null) {
                            contentValues.put("extras", Base64.encodeToString(transportContext2.getExtras(), 0));
                        }
                        l = sQLiteDatabase2.insert("transport_contexts", null, contentValues);
                    }
                    // Payloads of up to getMaxBlobByteSizePerRow() bytes are stored inline. Larger payloads keep an
                    // empty inline payload and are split into event_payloads rows.
                    int maxBlobSize = eventStore3.config.getMaxBlobByteSizePerRow();
                    byte[] bArr = logEvent.getEncodedPayload().getBytes();
                    boolean z2 = bArr.length <= maxBlobSize;
                    ContentValues contentValues2 = new ContentValues();
                    contentValues2.put("context_id", l);
                    contentValues2.put("transport_name", logEvent.getTransportName());
                    contentValues2.put("timestamp_ms", Long.valueOf(logEvent.getEventMillis()));
                    contentValues2.put("uptime_ms", Long.valueOf(logEvent.getUptimeMillis()));

                    contentValues2.put("payload_encoding", logEvent.getEncodedPayload().getEncoding().getName());
                    contentValues2.put("code", logEvent.getCode());
                    contentValues2.put("num_attempts", (Integer) 0);
                    contentValues2.put("inline", Boolean.valueOf(z2));
                    contentValues2.put("payload", z2 ? bArr : new byte[0]);
                    long insert = sQLiteDatabase2.insert("events", null, contentValues2);
                    if (!z2) {

                        // For example, 10 bytes with a limit of 4 gives ceil(2.5) = 3 chunks:
                        // [0,4), [4,8) and [8,10), numbered 1 to 3. Case 8 reads the chunks back
                        // ordered by sequence_num.
                        int ceil = (int) Math.ceil((double) bArr.length / maxBlobSize);
                        for (int i2 = 1; i2 <= ceil; i2++) {

                            byte[] copyOfRange = Arrays.copyOfRange(bArr, (i2 - 1) * maxBlobSize, Math.min(i2 * maxBlobSize, bArr.length));
                            ContentValues contentValues3 = new ContentValues();

                            contentValues3.put("event_id", Long.valueOf(insert));
                            contentValues3.put("sequence_num", Integer.valueOf(i2));
                            contentValues3.put("bytes", copyOfRange);

                            sQLiteDatabase2.insert("event_payloads", null, contentValues3);
                        }
                    }
                    // One event_metadata row is written for each metadata entry, keyed by the new
                    // event id.
                    for (Map.Entry entry : logEvent.getMetadata().entrySet()) {
                        ContentValues contentValues4 = new ContentValues();


                        contentValues4.put("event_id", Long.valueOf(insert));
                        contentValues4.put("name", (String) entry.getKey());
                        contentValues4.put("value", (String) entry.getValue());

                        sQLiteDatabase2.insert("event_metadata", null, contentValues4);
                    }

                    l = insert;
                }
                // Returns -1 when storage is full, otherwise the new events row id.
                return l;

            default:

                SQLiteEventStore eventStore4 = (SQLiteEventStore) this.first;
                Map map = (Map) this.second;

                ClientMetrics.Builder builder2 = (ClientMetrics.Builder) this.third;
                Cursor cursor2 = (Cursor) obj;
                Encoding encoding4 = SQLiteEventStore.PROTOBUF_ENCODING;


                Objects.requireNonNull(eventStore4);
                LogEventDropped.Reason dropReason3 = LogEventDropped.Reason.REASON_UNKNOWN;
                // Rows hold the source name, a reason code and a count. Codes 1 to 6 map to
                // specific reasons. Code 0 and unknown codes become REASON_UNKNOWN, and only
                // unknown codes are logged.
                while (cursor2.moveToNext()) {
                    String string = cursor2.getString(0);

                    int i3 = cursor2.getInt(1);
                    if (i3 != 0) {

                        if (i3 == 1) {
                            dropReason3 = LogEventDropped.Reason.MESSAGE_TOO_OLD;
                        } else if (i3 == 2) {
                            dropReason3 = dropReason2;
                        } else if (i3 == 3) {
                            dropReason3 = LogEventDropped.Reason.PAYLOAD_TOO_BIG;
                        } else if (i3 == 4) {
                            dropReason3 = dropReason;
                        } else if (i3 == 5) {
                            dropReason3 = LogEventDropped.Reason.INVALID_PAYLOD;
                        } else if (i3 == 6) {
                            dropReason3 = LogEventDropped.Reason.SERVER_ERROR;
                        } else {
                            Logging.d("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", Integer.valueOf(i3));

                            dropReason3 = LogEventDropped.Reason.REASON_UNKNOWN;
                        }
                    } else {
                        dropReason3 = LogEventDropped.Reason.REASON_UNKNOWN;
                    }


                    long j2 = cursor2.getLong(2);
                    // Rows are grouped by source name into the captured map, and entries already
                    // in the map are kept.
                    if (!map.containsKey(string)) {
                        map.put(string, new ArrayList());
                    }

                    ((List) map.get(string)).add(LogEventDropped.newBuilder().setEventsDroppedCount(j2).setReason(dropReason3).build());
                }

                // One LogSourceMetrics is built per source, each wrapping an unmodifiable view of its
                // list.
                for (Map.Entry entry2 : (Set<Map.Entry>) map.entrySet()) {

                    builder2.addLogSourceMetrics(LogSourceMetrics.newBuilder().setLogSource((String) entry2.getKey()).setLogEventDroppedList((List) Collections.unmodifiableList((List) entry2.getValue())).build());
                }
                long now = eventStore4.wallClock.getTime();
                SQLiteDatabase database = eventStore4.getDb();
                // The read of last_metrics_upload_ms runs inside its own transaction, which
                // endTransaction always closes.
                database.beginTransaction();
                TimeWindow lastUploadState;
                try {
                    Cursor rawQuery2 = database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);


                    lastUploadState = (TimeWindow) SQLiteEventStore.tryWithCursor(rawQuery2, new j_2(now, 1));

                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                builder2.setWindow(lastUploadState);

                // Storage size is measured the same way as in case 9: page_count times page_size.
                long simpleQueryForLong3 = eventStore4.getDb().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long simpleQueryForLong4 = eventStore4.getDb().compileStatement("PRAGMA page_size").simpleQueryForLong();
                long j3 = EventStoreConfig.DEFAULT.getMaxStorageSizeInBytes();
                GlobalMetrics storageMetrics = GlobalMetrics.newBuilder().setStorageMetrics(StorageMetrics.newBuilder().setCurrentCacheSizeBytes(simpleQueryForLong3 * simpleQueryForLong4).setMaxCacheSizeBytes(j3).build()).build();
                builder2.setGlobalMetrics(storageMetrics);

                builder2.setAppNamespace(eventStore4.packageName.get());
                return builder2.build();
        }
    }

    @Override

    public void accept(Object obj) {
        // Kinds 0 to 3 have their own cases, and every other kind runs the default branch, which
        // is built for kind 4.
        switch (kind) {
            case 0:
                CasualPresenter casualPresenter = (CasualPresenter) this.first;
                Context context = (Context) this.second;
                String str = (String) this.third;

                BaseEntity baseEntity = (BaseEntity) obj;
                Intrinsics.checkNotNullParameter(casualPresenter, "this$0");
                Intrinsics.checkNotNullParameter(context, "$context");


                // A "cancelled" result reloads the list before the status is shown, and the reload
                // still happens when the view is null. A null message then throws at checkNotNull.
                if (Intrinsics.areEqual(baseEntity.getResult(), "cancelled")) {
                    casualPresenter.loadCasualEntities(context);
                    CasualView casualView = (CasualView) casualPresenter.view;
                    if (casualView != null) {

                        Intrinsics.checkNotNull(str);
                        casualView.showStatus(true, str);
                        return;
                    }
                    return;
                }
                // Any other result hides progress and reports failure with empty text.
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


                // A null entity shows nothing. Otherwise uploadedUrl must hold at least one
                // element, or get(0) throws.
                if (baseEntity2 != null) {
                    ChildDetailView childDetailView = (ChildDetailView) childDetailPresenter.view;

                    if (childDetailView != null) {

                        String string = baseActivity.getString(R.string.msg_post_success);
                        Intrinsics.checkNotNullExpressionValue(string, "act.getString(R.string.msg_post_success)");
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

                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(downloadCounter, "$downloaded");
                Intrinsics.checkNotNullParameter(mediaPresenter, "this$0");

                // The Boolean value is not read, so every completion counts. Success is shown
                // once, on the call that brings the count equal to the list size.
                int i2 = downloadCounter.element + 1;
                downloadCounter.element = i2;
                Intrinsics.checkNotNull(list);

                if (i2 == list.size()) {
                    MediaView2 mediaView2 = (MediaView2) mediaPresenter.view;
                    if (mediaView2 != null) {
                        mediaView2.showStatus(true, "");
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


                    // The flag is true only when the filter equals the my_shift string.
                    rosterView.showRosters(arrayList2, Intrinsics.areEqual(str2, context2.getString(R.string.my_shift)));
                    return;
                }
                return;
            default:
                String[] strArr = (String[]) this.first;
                LoginPresenter loginPresenter = (LoginPresenter) this.second;
                BaseActivity baseActivity2 = (BaseActivity) this.third;

                BaseEntity baseEntity3 = (BaseEntity) obj;
                Intrinsics.checkNotNullParameter(strArr, "$uploadedUrl");
                Intrinsics.checkNotNullParameter(loginPresenter, "this$0");
                Intrinsics.checkNotNullParameter(baseActivity2, "$act");

                // A null entity shows nothing. Otherwise the first URL is logged and then passed
                // to showAuthResult.
                if (baseEntity3 != null) {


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
        AnalyticsListener.EventTime workerFactory = (AnalyticsListener.EventTime) this.first;
        TrackGroupArray scheduler = (TrackGroupArray) this.second;
        TrackSelectionArray serviceHolder = (TrackSelectionArray) this.third;

        // AnalyticsListener in this ExoPlayer version has no callback taking track groups with
        // their selections (tracks arrive through onTracksChanged(EventTime, Tracks)), so only the
        // listener's type is checked.
        AnalyticsListener listener = (AnalyticsListener) obj;
    }

    /**
     * Kind 6. The event is persisted before the context is scheduled, with 1 as the attempt.
     */
    @Override
    public Object execute() {
        DefaultScheduler jobScheduler = (DefaultScheduler) this.first;
        TransportContext transportContext3 = (TransportContext) this.second;
        EventInternal logEvent2 = (EventInternal) this.third;
        jobScheduler.eventStore.persist(transportContext3, logEvent2);
        jobScheduler.workScheduler.schedule(transportContext3, 1);
        return null;
    }
}
