/*
 * Builds and holds small pieces of shared state in four untyped slots, and what each slot holds
 * depends entirely on which constructor made the instance. One shape pools objects, one tracks
 * charging, battery, network and storage as a process-wide singleton, and one picks an outcome
 * repository. Others decorate a stream factory, capture an exception chain, act as a nested
 * variable scope for an evaluator, hand archive work to an extractor, post install state updates,
 * or order nodes by their dependencies. Each method casts the slots to the types its own
 * constructor stored. So a method works only on instances built by the matching constructor.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import androidx.fragment.app.m0_2;

import abstractions.BaseStream;

import collections.BoardListAddError;
import collections.IndexedMap;
import collections.LongIndexedArray;

import com.onesignal.OSLogger;
import com.onesignal.OneSignalAPIClient;
import com.onesignal.OneSignalDb;

import crashes.StackTraceTrimmer;

import executors.TaskExecutor;

import formats.AppPreferences;
import formats.ChecklistSubmitCallback;

import installs.BoardDetailsView;
import installs.InstallListener;
import installs.StateUpdate;

import interpreter.Evaluator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import lists.ListBuffer;

import monitoring.StreamMonitor;

import outcomeapi.OutcomeStore;

import outcomes.CurrentOutcomeRepository;
import outcomes.CurrentOutcomeService;
import outcomes.LegacyOutcomeRepository;
import outcomes.LegacyOutcomeService;
import outcomes.OutcomeRepository;

import periods.PresenterHolder;

import pools.ObjectPool;
import pools.StringExtensionsKt;

import settings.SettingsStore;

import splits.ArchiveExtractor;
import splits.ArchiveHandler;
import splits.AttendanceView;

import streams.MonitoredStream;
import streams.PrioritizedStream;
import streams.Stream;
import streams.StreamFactory;
import streams.TrackedStream;

import tasks.TaskRunner;

import recycler.visibility.VisibleRangeTracker;

import values.ArrayValue;
import values.ReturnValue;
import values.Value;

public class DependencyGraph implements StreamFactory, ArchiveHandler
{

    /**
     * Shared tracker instance, created lazily by getInstance and then reused.
     */
    public static DependencyGraph instance;

    /**
     * Untyped slots whose meaning is fixed by the constructor used; the methods below cast them
     * back to the types that constructor stored.
     */
    public Object primary;
    public Object secondary;
    public Object tertiary;
    public Object quaternary;

    // The mode selects which group of holders is set up; mode 10 leaves all of them unset.
    public DependencyGraph(final int n) {
        // Any mode other than 2, 3 or 10 falls to the default branch: three pools of capacity 256
        // and a 32-slot array. Mode 2 stores a BoardListAddError in secondary, and addNode and
        // visitNode use it as the map from each node to its dependency list.
        switch (n) {
            default: {
                this.primary = new ObjectPool(256, 0);
                this.secondary = new ObjectPool(256, 0);
                this.tertiary = new ObjectPool(256, 0);
                this.quaternary = new StringExtensionsKt[32];
                break;
            }
            case 2: {
                this.primary = new ObjectPool(10, 1);
                this.secondary = new BoardListAddError();
                this.tertiary = new ArrayList();
                this.quaternary = new HashSet();
                break;
            }
            case 3: {
                this.primary = new IndexedMap();
                this.secondary = new SparseArray();
                this.tertiary = new LongIndexedArray();
                this.quaternary = new IndexedMap();
                break;
            }
            case 10:
                break;
        }
    }

    /**
     * Each tracker gets the application context rather than the context passed in, and all four
     * share the same task runner.
     */
    public DependencyGraph(final Context context, final TaskRunner taskRunner) {
        final Context applicationContext = context.getApplicationContext();
        this.primary = new ChargingTracker(applicationContext, taskRunner);
        this.secondary = new BatteryLevelTracker(applicationContext, taskRunner);
        this.tertiary = new NetworkTracker(applicationContext, taskRunner);
        this.quaternary = new StorageTracker(applicationContext, taskRunner);
    }

    /**
     * Outcome setup: tertiary is the logger, quaternary the API client, and primary is built from
     * the logger, data helper and settings store. Secondary stays null here, so getRenderer builds
     * a default repository until something assigns secondary.
     */
    public DependencyGraph(final OSLogger logger, final OneSignalAPIClient apiClient, final OneSignalDb dataHelper, final SettingsStore settingsStore) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object)logger, "logger");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object)apiClient, "apiClient");
        this.tertiary = logger;
        this.quaternary = apiClient;
        // The data helper and settings store must be non-null; the check throws before anything is
        // built from them.
        kotlin.jvm.internal.Intrinsics.checkNotNull((Object)dataHelper);
        kotlin.jvm.internal.Intrinsics.checkNotNull((Object)settingsStore);
        this.primary = new m0_2(logger, dataHelper, settingsStore);
    }

    /**
     * Stream decorator setup: primary is the inner factory, secondary the visible-range tracker,
     * tertiary the monitor and quaternary an optional priority; a null priority means no priority
     * wrapper.
     */
    public DependencyGraph(final VisibleRangeTracker secondary, final StreamMonitor tertiary, final Integer quaternary, final StreamFactory primary) {
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
        this.primary = primary;
    }

    /**
     * Captures a throwable as plain data: message, class name and trimmed stack trace. The cause
     * is captured recursively into quaternary, so a chain A caused by B yields two linked
     * snapshots, ending where a cause is null.
     */
    public DependencyGraph(final Throwable t, final StackTraceTrimmer trimmer) {
        this.primary = t.getLocalizedMessage();
        this.secondary = t.getClass().getName();
        this.tertiary = trimmer.trim(t.getStackTrace());
        final Throwable cause = t.getCause();
        Object o;
        if (cause != null) {
            o = new DependencyGraph(cause, trimmer);
        }
        else {
            o = null;
        }
        this.quaternary = o;
    }

    /**
     * Scope setup: tertiary holds this scope's variables, and quaternary holds names that local
     * writes leave untouched. Primary is the enclosing scope, or null for the outermost one, and
     * secondary is the evaluator.
     */
    public DependencyGraph(final DependencyGraph primary, final Evaluator secondary) {
        this.tertiary = new HashMap();
        this.quaternary = new HashMap();
        this.primary = primary;
        this.secondary = secondary;
    }

    public DependencyGraph(final ArchiveExtractor quaternary, final AttendanceView primary, final Set secondary, final AtomicBoolean tertiary) {
        this.quaternary = quaternary;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    public DependencyGraph(final BoardDetailsView quaternary, final InstallListener primary, final Intent secondary, final Context tertiary) {
        this.quaternary = quaternary;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    public DependencyGraph(final AppPreferences primary, final ChecklistSubmitCallback secondary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = null;
        this.quaternary = null;
    }

    /**
     * Synchronized, so concurrent first calls build one instance; later calls ignore their
     * arguments and return the first instance.
     */
    public static synchronized DependencyGraph getInstance(final Context context, final TaskRunner taskRunner) {
        if (DependencyGraph.instance == null) {
            DependencyGraph.instance = new DependencyGraph(context, taskRunner);
        }

        return DependencyGraph.instance;
    }

    @Override
    public Stream create() {
        // Takes a stream from the inner factory and wraps it in a monitored stream with flag 1. If
        // a priority was given it wraps that again, so priority 5 gives PrioritizedStream(5,
        // MonitoredStream(inner)), while null returns the monitored stream.
        final Stream c = ((StreamFactory)this.primary).create();
        final BaseStream monitored = new MonitoredStream((StreamMonitor) this.tertiary, c, 1);
        final Integer n = (Integer)this.quaternary;
        Object o = null;
        if (n != null) {
            o = new PrioritizedStream(n.intValue(), monitored);
        }
        if (o != null) {
            return (Stream)o;
        }
        return monitored;
    }

    @Override
    public Stream createTracked() {
        final Stream d = ((StreamFactory)this.primary).createTracked();
        // Same layering as create, but the inner stream is first wrapped in a TrackedStream bound
        // to the visible-range tracker, and the monitor flag is 0.
        final BaseStream monitored = new MonitoredStream((StreamMonitor) this.tertiary, new TrackedStream((VisibleRangeTracker) this.secondary, d), 0);
        final Integer n = (Integer)this.quaternary;
        Object o = null;
        if (n != null) {
            o = new PrioritizedStream(n.intValue(), monitored);
        }
        if (o != null) {
            return (Stream)o;
        }
        return monitored;
    }

    public void checkPeriod(final PresenterHolder period) {
        if (period == null) {
            throw new IllegalArgumentException("Period must not be null");
        }
    }

    public void checkPrintingSupported() {
        // Printing counts as supported only when primary was set; a mode 10 instance, for example,
        // fails here.
        if (this.primary == null) {
            throw new UnsupportedOperationException("Printing not supported");
        }
    }

    public OutcomeRepository createDefaultRenderer() {
        OutcomeRepository repository;
        // Each call builds a fresh repository and service. J() on primary selects the current
        // variant when true and the legacy one when false; both share the logger and primary.
        if (((m0_2) this.primary).J()) {
            repository = new CurrentOutcomeRepository((OSLogger)this.tertiary, (m0_2) this.primary, new CurrentOutcomeService((OneSignalAPIClient) this.quaternary));
        }
        else {
            repository = new LegacyOutcomeRepository((OSLogger)this.tertiary, (m0_2) this.primary, new LegacyOutcomeService((OneSignalAPIClient) this.quaternary));
        }
        return repository;
    }

    public ArrayList getListOrEmpty() {
        // A null snapshot is replaced with a new empty list, so callers never receive null.
        ArrayList list = (ArrayList)((ListBuffer) this.primary).snapshot();
        if (list == null) {
            list = new ArrayList();
        }
        return list;
    }

    public OutcomeStore getRenderer() {
        OutcomeStore store;
        // A repository already placed in secondary is checked by resolveRenderer; without one a
        // new default is built.
        if (this.secondary != null) {
            store = this.resolveRenderer();
        }
        else {
            store = this.createDefaultRenderer();
        }
        return store;
    }

    // Cubic Bezier value at parameter n with control values n2..n5.
    public double bezierValue(float n, float n2, float n3, float n4, final float n5) {
        final double t = n;
        final double inverse = 1.0 - t;
        // Bernstein weights: n = 0 returns n2, n = 1 returns n5, and n = 0.5 weights the four
        // values 0.125, 0.375, 0.375 and 0.125.
        return n4 * 3.0 * inverse * t * t + (n3 * 3.0 * inverse * inverse * t + n2 * inverse * inverse * inverse) + n5 * n * n * n;
    }

    public OutcomeStore resolveRenderer() {
        Object secondary;
        // The stored repository is reused only when its type matches J(): legacy when J() is
        // false, current when true. For example, J() true with a legacy repository stored falls
        // through to a newly built current one.
        if (((m0_2) this.primary).J() || !((secondary = this.secondary) instanceof LegacyOutcomeRepository)) {
            if (!((m0_2) this.primary).J()) {
                return this.createDefaultRenderer();
            }
            secondary = this.secondary;
            if (!(secondary instanceof CurrentOutcomeRepository)) {
                return this.createDefaultRenderer();
            }
        }
        final OutcomeStore store = (OutcomeStore) secondary;
        kotlin.jvm.internal.Intrinsics.checkNotNull(store);
        return store;
    }

    public void refillList(final ArrayList list) {
        // Clearing first means the list ends up holding only the buffer's contents, not old
        // entries plus new ones.
        list.clear();
        ((ListBuffer) this.primary).copyTo(list);
    }

    public DependencyGraph createChildScope() {
        // The child starts with empty variable maps, shares this scope's evaluator, and falls back
        // to this scope for names it lacks.
        return new DependencyGraph(this, (Evaluator) this.secondary);
    }

    public Value evaluateAll(final ArrayValue arrayValue) {
        // An empty array yields UNDEFINED; otherwise the result is the last evaluated value.
        Value value = Value.UNDEFINED;
        final Iterator iterator = arrayValue.indexIterator();
        while (iterator.hasNext()) {
            final int intValue = (Integer) iterator.next();
            value = ((Evaluator) this.secondary).evaluate(this, arrayValue.element(intValue));
            // A ReturnValue stops the loop at once and is returned as is, so later elements are
            // never evaluated.
            if (value instanceof ReturnValue) {
                break;
            }
        }
        return value;
    }

    public Value evaluateWith(Value p) {
        return ((Evaluator) this.secondary).evaluate(this, p);
    }

    public Value lookupVariable(final String s) {
        // containsKey is used instead of a null check on get; setLocalVariable removes a name
        // rather than storing null, so a present key always has a value.
        if (((Map) this.tertiary).containsKey(s)) {
            return (Value)((Map) this.tertiary).get(s);
        }
        // Walks outward through enclosing scopes, so an inner binding shadows an outer one; if no
        // scope has the name, an IllegalArgumentException names it.
        final DependencyGraph dependencyGraph = (DependencyGraph)this.primary;
        if (dependencyGraph != null) {
            return dependencyGraph.lookupVariable(s);
        }
        throw new IllegalArgumentException(String.format("%s is not defined", s));
    }

    @Override
    public void handle(final ZipFile zipFile, final Set set) throws IOException {
        final ArchiveExtractor extractor = (ArchiveExtractor) this.quaternary;
        final AttendanceView view = (AttendanceView) this.primary;
        final TaskExecutor executor = new TaskExecutor(this);
        final Pattern pattern = ArchiveExtractor.pattern;
        // Extraction gets the stored view, the given set and an executor built on this graph.
        extractor.extract(view, set, executor);
    }

    public void setLocalVariable(final String s, final Value value) {
        // Names listed in quaternary are left unchanged by writes in this scope.
        if (((Map) this.quaternary).containsKey(s)) {
            return;
        }
        // A null value removes the local binding, so later lookups fall through to enclosing
        // scopes.
        if (value == null) {
            ((Map) this.tertiary).remove(s);
        }
        else {
            ((Map) this.tertiary).put(s, value);
        }
    }

    public void assignVariable(final String s, final Value value) {
        // A name absent locally but defined further out is assigned in the nearest outer scope
        // that holds it. With x only in the parent, assigning x in the child updates the parent's
        // x.
        if (!((Map) this.tertiary).containsKey(s)) {
            final DependencyGraph dependencyGraph = (DependencyGraph)this.primary;
            if (dependencyGraph != null && dependencyGraph.isVariableDefined(s)) {
                ((DependencyGraph)this.primary).assignVariable(s, value);
                return;
            }
        }
        // The protected-name check runs only in the scope that ends up binding the name.
        if (((Map) this.quaternary).containsKey(s)) {
            return;
        }
        if (value == null) {
            ((Map) this.tertiary).remove(s);
        }
        else {
            ((Map) this.tertiary).put(s, value);
        }
    }

    public boolean isVariableDefined(final String s) {
        if (((Map)this.tertiary).containsKey(s)) {
            return true;
        }
        final DependencyGraph dependencyGraph = (DependencyGraph)this.primary;
        // Walks the same parent chain as lookupVariable but answers false instead of throwing.
        return dependencyGraph != null && dependencyGraph.isVariableDefined(s);
    }

    public void postDelayedUpdate(final int n) {
        final BoardDetailsView view = (BoardDetailsView) this.quaternary;
        final InstallListener listener = (InstallListener) this.primary;
        // The update is queued on the view's handler and runs later on that handler's thread, not
        // inside this call.
        view.handler.post(new StateUpdate(view, listener, 6, n));
    }

    public void addNode(final Object o) {
        // Adds the node with a null dependency list only if absent, so an existing node keeps its
        // dependencies.
        if (!(((BoardListAddError) this.secondary).indexOf(o) >= 0)) {
            ((BoardListAddError) this.secondary).put(o, null);
        }
    }

    /**
     * Depth-first ordering: list collects finished nodes with dependencies before dependents, and
     * set holds the current path. With a depending on b, visiting a gives [b, a]; if a node is met
     * again while still on the path, the dependencies form a cycle.
     */
    public void visitNode(final Object o, final ArrayList list, final HashSet set) {
        if (list.contains(o)) {
            return;
        }
        if (set.contains(o)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        set.add(o);
        final ArrayList<Object> list2 = (ArrayList<Object>)((BoardListAddError) this.secondary).getOrDefault(o, null);
        // A node with no dependency list, or not in the map at all, is treated as a leaf.
        if (list2 != null) {
            for (int size = list2.size(), i = 0; i < size; ++i) {
                this.visitNode(list2.get(i), list, set);
            }
        }
        // Taken off the path before being appended, so another branch reaching it later finds it
        // in list and returns early instead of reporting a cycle.
        set.remove(o);
        list.add(o);
    }

}
