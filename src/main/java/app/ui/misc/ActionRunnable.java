package app.ui.misc;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.TimelineInfoAdapter;
import app.api.BaseFragment;
import app.childcare.api.PrefsStore;
import app.childdetail.ChildDetailPagerAdapter;
import kotlin.collections.CollectionsKt;
import app.decoration.DividerItemDecoration;
import app.dispatch.DispatchRunnable;
import app.dispatch.SqlQueryHolder;
import app.editmedia.RoomNameComparator;
import app.engine.CompositeTimeline;
import app.engine.FormValidator;
import app.engine.MediaTimeline;
import app.engine.PlaybackState;
import app.engine.SettingsAdapter;
import app.engine.StateController;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import expandablelist.ExpandableAdapter;
import app.listeners.CounterListener;
import app.reflection.ui.ReflectionDetailFragment;
import app.resources.ViewIds;
import app.roster.RosterDialogFragment;
import app.roster.RosterPagerAdapter;
import kotlin.jvm.internal.Intrinsics;
import app.seek.SeekIndex;
import app.session.SessionManager;
import app.session.SessionNotifier;
import app.stats.Counters;
import app.stream.StreamLoader;
import app.stream.StreamSource;
import app.privitix.RoomComparator;
import app.util.Checks;
import app.util.PlatformInfo;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.HomePopupEntity;
import au.com.dortelio.entity.ReflectionEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.childdetail.ChildDetailFragment;
import au.com.dortelio.ui.editmedia.EditMediaActivity;
import au.com.dortelio.ui.roster.RosterActivity;
import au.com.dortelio.ui.privitix.PriviTixActivity;
import au.com.dortelio.ui.view.DisablePagingViewPager;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.PreviewCallback;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A Runnable holding one of several jobs. The job is chosen by taskId, which each constructor
 * sets. run() casts target and payload according to taskId, so a constructor's id and its case
 * must stay in step. Case 1 expects a SqlQueryHolder and a String.
 */
public final class ActionRunnable implements Runnable {
    public final Object target;
    public final Object payload;
    public final int taskId;

    public ActionRunnable(FormValidator target, StateController.StateUpdate payload) {
        this.taskId = 7;
        this.target = target;
        this.payload = payload;
    }

    public ActionRunnable(ReflectionDetailFragment target, ReflectionEntity payload) {
        this.taskId = 4;
        this.target = target;
        this.payload = payload;
    }

    public ActionRunnable(ArrayList target, RosterActivity payload) {
        this.taskId = 5;
        this.target = target;
        this.payload = payload;
    }

    public ActionRunnable(List target, EditMediaActivity payload) {
        this.taskId = 3;
        this.target = target;
        this.payload = payload;
    }

    public ActionRunnable(List target, PriviTixActivity payload) {
        this.taskId = 6;
        this.target = target;
        this.payload = payload;
    }

    public ActionRunnable(StreamLoader target, SeekIndex payload) {
        this.taskId = 11;
        this.target = target;
        this.payload = payload;
    }

    public ActionRunnable(androidx.constraintlayout.motion.widget.ViewTransition target, View[] payload) {
        this.taskId = 0;
        this.target = target;
        this.payload = payload;
    }

    public ActionRunnable(ChildDetailFragment target, String payload) {
        this.taskId = 2;
        this.target = target;
        this.payload = payload;
    }

    public ActionRunnable(CounterListener.Dispatcher target, Counters payload) {
        this.taskId = 8;
        this.target = target;
        this.payload = payload;
    }

    public ActionRunnable(SessionManager.Reference target, SettingsAdapter payload) {
        this.taskId = 9;
        this.target = target;
        this.payload = payload;
    }

    public ActionRunnable(SessionNotifier.Pending target, SessionNotifier payload) {
        this.taskId = 10;
        this.target = target;
        this.payload = payload;
    }

    public ActionRunnable(Map.Entry target, Event payload) {
        this.taskId = 12;
        this.target = target;
        this.payload = payload;
    }

    public ActionRunnable(FirebaseMessaging target, TaskCompletionSource payload) {
        this.taskId = 13;
        this.target = target;
        this.payload = payload;
    }

    public ActionRunnable(CameraInstance target, PreviewCallback payload) {
        this.taskId = 14;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int index = 0;
        HomePopupEntity childEntity = null;
        boolean adapterPositionsChanged = false;
        // Equals Long.MIN_VALUE + 1. Case 7 passes it as the target position when none is
        // computed. Case 11 compares durations against it and uses it as the duration of the
        // unseekable index.
        long targetVideoPosition = -9223372036854775807L;
        // Starts true. Only cases 7 and 11 read it, and both may clear it.
        boolean updateLoadingEvent = true;
        switch (this.taskId) {
            case 0:
                androidx.constraintlayout.motion.widget.ViewTransition transition = (androidx.constraintlayout.motion.widget.ViewTransition) this.target;
                View[] variables = (View[]) this.payload;
                // Each view is stamped with System.nanoTime() under tag key p, unless p is -1.
                // Tags under q are then cleared, unless q is -1.
                if (transition.p != -1) {
                    for (View view : variables) {
                        view.setTag(transition.p, Long.valueOf(System.nanoTime()));
                    }
                }
                if (transition.q != -1) {
                    int length = variables.length;
                    // index was set to 0 at the top of run() and has not been used before this
                    // loop.
                    while (index < length) {
                        variables[index].setTag(transition.q, null);
                        index++;
                    }
                    return;
                }
                return;
            case 1:
                ((SqlQueryHolder) this.target).callback.onQuery((String) this.payload, Collections.emptyList());
                return;
            case 2:
                ChildDetailFragment childDetailFragment = (ChildDetailFragment) this.target;
                String childQrCode = (String) this.payload;
                int initMarker = ChildDetailFragment.initMarker;
                // Nothing is set up when the fragment is not added.
                if (childDetailFragment.isAdded()) {
                    FragmentManager fragmentManager = childDetailFragment.getChildFragmentManager();
                    Calendar calendar = childDetailFragment.calendar;
                    childDetailFragment.mHistoryAdapter = new ChildDetailPagerAdapter(fragmentManager, calendar, childQrCode);
                    int child_detail_viewpager = ViewIds.child_detail_viewpager;
                    DisablePagingViewPager disablePagingViewPager = (DisablePagingViewPager) childDetailFragment.findCachedViewById(child_detail_viewpager);
                    ChildDetailPagerAdapter historyAdapter = childDetailFragment.mHistoryAdapter;
                    if (historyAdapter != null) {
                        disablePagingViewPager.setAdapter(historyAdapter);
                    } else {
                        // If this call returns, throw null still raises a NullPointerException, so
                        // the pager never gets a null adapter.
                        Intrinsics.throwUninitializedPropertyAccessException("mHistoryAdapter");
                        throw null;
                    }
                    ((DisablePagingViewPager) childDetailFragment.findCachedViewById(child_detail_viewpager)).setOffscreenPageLimit(2);

                    ((DisablePagingViewPager) childDetailFragment.findCachedViewById(child_detail_viewpager)).setCurrentItem(20);
                    ((DisablePagingViewPager) childDetailFragment.findCachedViewById(child_detail_viewpager)).setPagingEnabled(true);
                    return;
                }
                return;
            case 3:
                List users = (List) this.target;
                EditMediaActivity editMediaActivity = (EditMediaActivity) this.payload;

                int defaultGridType = EditMediaActivity.defaultGridType;
                ArrayList rooms = new ArrayList();
                ArrayList listRoomIds = new ArrayList();
                if (!(users == null || users.isEmpty())) {
                    Iterator it = users.iterator();
                    while (it.hasNext()) {
                        UserEntity userEntity = (UserEntity) it.next();
                        RoomEntity roomEntity = null;
                        // Each user adds at most one room, and room ids are never repeated. The
                        // first room is added if its id and name are non-empty and the id is new.
                        // The second room is tried only when the first is not added. Example: A in
                        // r1; B in r1 and r2; C with no room gives [r1, r2].
                        if (!TextUtils.isEmpty(userEntity.getRoomId()) && !TextUtils.isEmpty(userEntity.getRoomName()) && !CollectionsKt.contains(listRoomIds, userEntity.getRoomId())) {
                            String roomId = userEntity.getRoomId();
                            Intrinsics.checkNotNull(roomId);
                            listRoomIds.add(roomId);
                            RoomEntity firstRoom = new RoomEntity();
                            firstRoom.setId(userEntity.getRoomId());
                            firstRoom.setRoomName(userEntity.getRoomName());
                            roomEntity = firstRoom;
                        } else if (!TextUtils.isEmpty(userEntity.getRoomId2()) && !TextUtils.isEmpty(userEntity.getRoomName2()) && !listRoomIds.contains(userEntity.getRoomId2())) {
                            listRoomIds.add(userEntity.getRoomId2());
                            RoomEntity secondRoom = new RoomEntity();
                            secondRoom.setId(userEntity.getRoomId2());
                            secondRoom.setRoomName(userEntity.getRoomName2());
                            roomEntity = secondRoom;
                        }
                        if (roomEntity != null) {
                            roomEntity.setChecked(true);
                            rooms.add(roomEntity);
                        }
                    }
                }
                // After sorting, "All" is put at index 0 and the focus group last, so neither
                // takes part in the sort. The example above becomes [All, r1, r2], plus the focus
                // group.
                if (rooms.size() > 1) {
                    CollectionsKt.sortWith(rooms, new RoomNameComparator<>());
                }
                RoomEntity allRoom = new RoomEntity();
                allRoom.setRoomName(editMediaActivity.getString(R.string.all));
                allRoom.setRoomId(editMediaActivity.getString(R.string.all));
                allRoom.setChecked(true);
                rooms.add(0, allRoom);
                Collection collection = editMediaActivity.users;
                // The focus group entry is added only when the activity's users are non-empty, and
                // it is left unchecked.
                if (!(collection == null || collection.isEmpty())) {
                    RoomEntity focusFroupRoom = new RoomEntity();
                    focusFroupRoom.setRoomName(editMediaActivity.getString(R.string.focus_group));
                    focusFroupRoom.setRoomId(editMediaActivity.getString(R.string.focus_group));
                    rooms.add(rooms.size(), focusFroupRoom);
                }
                // The room list is finished here, then passed with the users to the main looper.
                new Handler(Looper.getMainLooper()).post(new androidx.emoji2.text.e_2(editMediaActivity, rooms, users));
                return;
            case 4:
                ReflectionDetailFragment reflectionFragment = (ReflectionDetailFragment) this.target;
                ReflectionEntity reflection = (ReflectionEntity) this.payload;

                int noId = ReflectionDetailFragment.NO_ID;
                // One section per non-empty list, always in this order: learning, boomerang, NQS,
                // theorists, kindergarten, MTOP. Null or empty lists add no section header.
                ArrayList sections = new ArrayList();
                List<String> outcomeArray = reflection.getOutcomes();
                if (!(outcomeArray == null || outcomeArray.isEmpty())) {
                    String learningTitle = reflectionFragment.getString(R.string.tag_learning);
                    ArrayList learningItems = new ArrayList();
                    Iterator outcomeIterator = outcomeArray.iterator();
                    while (outcomeIterator.hasNext()) {
                        // String concatenation turns a null entry into the text "null" rather than
                        // failing.
                        learningItems.add(new HomePopupEntity("" + (String) outcomeIterator.next()));
                    }
                    sections.add(new BaseEntity(learningTitle, learningItems));
                }
                List<String> aboriginalWayArray = reflection.getAboriginalWay();
                if (!(aboriginalWayArray == null || aboriginalWayArray.isEmpty())) {
                    String boomerangTitle = reflectionFragment.getString(R.string.boomerang_title);
                    ArrayList boomerangItems = new ArrayList();
                    Iterator aboriginalWayIterator = aboriginalWayArray.iterator();
                    while (aboriginalWayIterator.hasNext()) {
                        boomerangItems.add(new HomePopupEntity("" + (String) aboriginalWayIterator.next()));
                    }
                    sections.add(new BaseEntity(boomerangTitle, boomerangItems));
                }
                List<String> nqsArray = reflection.getNqs();
                if (!(nqsArray == null || nqsArray.isEmpty())) {
                    String nqsTitle = reflectionFragment.getString(R.string.upload_nqs);
                    ArrayList nqsItems = new ArrayList();
                    Iterator nqsIterator = nqsArray.iterator();
                    while (nqsIterator.hasNext()) {
                        nqsItems.add(new HomePopupEntity("" + (String) nqsIterator.next()));
                    }
                    sections.add(new BaseEntity(nqsTitle, nqsItems));
                }
                List<String> theoriesArray = reflection.getTheorists();
                if (!(theoriesArray == null || theoriesArray.isEmpty())) {
                    String theoristsTitle = reflectionFragment.getString(R.string.tagging_theorists);
                    ArrayList theoristItems = new ArrayList();
                    Iterator theoriesIterator = theoriesArray.iterator();
                    while (theoriesIterator.hasNext()) {
                        theoristItems.add(new HomePopupEntity("" + (String) theoriesIterator.next()));
                    }
                    sections.add(new BaseEntity(theoristsTitle, theoristItems));
                }
                List<String> kindyOutcomeArray = reflection.getKindyOutcomes();
                if (!(kindyOutcomeArray == null || kindyOutcomeArray.isEmpty())) {
                    String kindyTitle = reflectionFragment.getString(R.string.qld_kindergarten_outcome);
                    ArrayList kindyItems = new ArrayList();
                    Iterator kindyIterator = kindyOutcomeArray.iterator();
                    while (kindyIterator.hasNext()) {
                        kindyItems.add(new HomePopupEntity("" + (String) kindyIterator.next()));
                    }
                    sections.add(new BaseEntity(kindyTitle, kindyItems));
                }
                List<String> mtopOutcomeArray = reflection.getMtopOutcomes();
                if (!(mtopOutcomeArray == null || mtopOutcomeArray.isEmpty())) {
                    String mtopTitle = reflectionFragment.getString(R.string.mtop_outcomes);
                    ArrayList mtopItems = new ArrayList();
                    Iterator mtopIterator = mtopOutcomeArray.iterator();
                    while (mtopIterator.hasNext()) {
                        mtopItems.add(new HomePopupEntity("" + (String) mtopIterator.next()));
                    }
                    sections.add(new BaseEntity(mtopTitle, mtopItems));
                }
                BaseActivity baseActivity = reflectionFragment.getBaseActivity();
                int reflection_detail_recycler_view = ViewIds.reflection_detail_recycler_view;
                RecyclerView recyclerView = (RecyclerView) reflectionFragment.findCachedView(reflection_detail_recycler_view);
                LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(baseActivity, 1, false);
                if (recyclerView != null) {
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(linearLayoutManagerWrapper);
                    recyclerView.addItemDecoration(new DividerItemDecoration(baseActivity, R.drawable.divider_line));
                }

                ExpandableAdapter<BaseEntity, BaseEntity, ?, ?> timelineInfoAdapter = new TimelineInfoAdapter(reflectionFragment.getBaseActivity(), sections);
                RecyclerView recyclerView2 = (RecyclerView) reflectionFragment.findCachedView(reflection_detail_recycler_view);
                recyclerView2.setAdapter(timelineInfoAdapter);
                // Groups start expanded, and progress is hidden only after the adapter is
                // attached.
                timelineInfoAdapter.expandAll();
                reflectionFragment.hideProgress();
                return;
            case 5:
                ArrayList rosters = (ArrayList) this.target;
                RosterActivity rosterActivity = (RosterActivity) this.payload;

                int defaultIndex = RosterActivity.defaultIndex;
                // Finds the first HomePopupEntity, across all rosters, whose staffId matches the
                // stored user id. If preferences are missing or hold no id, the id compared is "".
                Iterator rosterIterator = rosters.iterator();
                while (true) {
                    if (rosterIterator.hasNext()) {
                        for (BaseEntity baseEntity : ((RosterEntity) rosterIterator.next()).getChildList()) {
                            if (baseEntity instanceof HomePopupEntity) {
                                HomePopupEntity popupEntity = (HomePopupEntity) baseEntity;
                                String staffId = popupEntity.getStaffId();
                                String userId = "";
                                SharedPreferences preferences = PrefsStore.sharedPreferences;
                                if (preferences != null) {
                                    String storedId = preferences.getString("pref_user_id", "");
                                    if (storedId != null) {
                                        userId = storedId;
                                    }
                                }
                                if (Intrinsics.areEqual(staffId, userId)) {
                                    childEntity = popupEntity;
                                    // This break leaves only the inner loop. The check below stops
                                    // the scan of remaining rosters once an entry has been found.
                                    break;
                                }
                            }
                        }
                        if (childEntity != null) {
                            int roster_viewpager = ViewIds.roster_viewpager;
                            RosterPagerAdapter rosterPagerAdapter = (RosterPagerAdapter) ((ViewPager) rosterActivity.findCachedViewById(roster_viewpager)).getAdapter();
                            if (rosterPagerAdapter != null) {
                                // Scans fragments from index 0 up to and including the pager's
                                // child count. A dialog is shown only for the first
                                // RosterDialogFragment found; otherwise nothing is shown.
                                int childCount = ((ViewPager) rosterActivity.findCachedViewById(roster_viewpager)).getChildCount();
                                if (childCount >= 0) {
                                    while (true) {
                                        int nextIndex = index + 1;
                                        BaseFragment fragment = rosterPagerAdapter.fragments.get(index);
                                        if (fragment instanceof RosterDialogFragment) {
                                            ((RosterDialogFragment) fragment).showRosterDialog(childEntity);
                                            return;
                                        } else if (index != childCount) {
                                            index = nextIndex;
                                        } else {
                                            return;
                                        }
                                    }
                                } else {
                                    return;
                                }
                            } else {
                                return;
                            }
                        }
                    } else {
                        return;
                    }
                }
            case 6:
                List users2 = (List) this.target;
                PriviTixActivity priviTixActivity = (PriviTixActivity) this.payload;
                int zeroValue = PriviTixActivity.ZERO_VALUE;
                ArrayList rooms2 = new ArrayList();
                ArrayList listRoomIds2 = new ArrayList();
                // Same room rules as case 3, except that the list is sorted with RoomComparator.
                if (!(users2 == null || users2.isEmpty())) {
                    Iterator userIterator = users2.iterator();
                    while (userIterator.hasNext()) {
                        UserEntity userEntity2 = (UserEntity) userIterator.next();
                        RoomEntity roomEntity4 = null;
                        if (!TextUtils.isEmpty(userEntity2.getRoomId()) && !TextUtils.isEmpty(userEntity2.getRoomName()) && !CollectionsKt.contains(listRoomIds2, userEntity2.getRoomId())) {
                            String roomId = userEntity2.getRoomId();
                            Intrinsics.checkNotNull(roomId);
                            listRoomIds2.add(roomId);
                            RoomEntity firstRoom = new RoomEntity();
                            firstRoom.setId(userEntity2.getRoomId());
                            firstRoom.setRoomName(userEntity2.getRoomName());
                            roomEntity4 = firstRoom;
                        } else if (!TextUtils.isEmpty(userEntity2.getRoomId2()) && !TextUtils.isEmpty(userEntity2.getRoomName2()) && !listRoomIds2.contains(userEntity2.getRoomId2())) {
                            listRoomIds2.add(userEntity2.getRoomId2());
                            RoomEntity secondRoom = new RoomEntity();
                            secondRoom.setId(userEntity2.getRoomId2());
                            secondRoom.setRoomName(userEntity2.getRoomName2());
                            roomEntity4 = secondRoom;
                        }
                        if (roomEntity4 != null) {
                            roomEntity4.setChecked(true);
                            rooms2.add(roomEntity4);
                        }
                    }
                }
                if (rooms2.size() > 1) {
                    CollectionsKt.sortWith(rooms2, new RoomComparator<>());
                }
                RoomEntity allRoom2 = new RoomEntity();
                allRoom2.setRoomName(priviTixActivity.getString(R.string.all));
                allRoom2.setRoomId(priviTixActivity.getString(R.string.all));
                allRoom2.setChecked(true);
                rooms2.add(0, allRoom2);
                Collection collection2 = priviTixActivity.getUsers();
                if (!(collection2 == null || collection2.isEmpty())) {
                    RoomEntity focusGroupRoom = new RoomEntity();
                    focusGroupRoom.setRoomName(priviTixActivity.getString(R.string.focus_group));
                    focusGroupRoom.setRoomId(priviTixActivity.getString(R.string.focus_group));
                    rooms2.add(rooms2.size(), focusGroupRoom);
                }
                new Handler(Looper.getMainLooper()).post(new androidx.emoji2.text.e_2(priviTixActivity, rooms2, users2));
                return;
            case 7:
                FormValidator formValidator = (FormValidator) this.target;
                StateController.StateUpdate stateUpdate = (StateController.StateUpdate) this.payload;
                // Updates are counted down by operationCount and applied only when pendingCount
                // reaches exactly 0, so several queued updates end in a single updateState call.
                // Reasons from earlier updates are held in the fields until then.
                formValidator.pendingCount -= stateUpdate.operationCount;
                // Once set, hasPendingReason stays true across updates until a batch is applied,
                // where it is cleared. A reason from an earlier update in the batch is therefore
                // still reported.
                if (stateUpdate.hasReason) {
                    formValidator.pendingReason = stateUpdate.reason;
                    formValidator.hasPendingReason = true;
                }
                if (stateUpdate.hasChangeReason) {
                    formValidator.pendingChangeReason = stateUpdate.changeReason;
                }
                if (formValidator.pendingCount == 0) {
                    MediaTimeline newTimeline = stateUpdate.state.timeline;
                    // Only a change from non-empty to empty resets the masking index to -1 and the
                    // masking position to 0. An empty-to-empty change leaves them as they are.
                    if (!formValidator.state.timeline.isEmpty() && newTimeline.isEmpty()) {
                        formValidator.maskingIndex = -1;
                        formValidator.maskingPosition = 0L;
                    }
                    if (!newTimeline.isEmpty()) {
                        // A non-empty timeline must be a CompositeTimeline, or this cast throws
                        // ClassCastException. Its children are copied into the holders by index.
                        List timelines = Arrays.asList(((CompositeTimeline) newTimeline).timelines);
                        // Requires exactly one child timeline per holder before any holder is
                        // overwritten.
                        Checks.checkState(timelines.size() == formValidator.holders.size());
                        for (int timelineIndex = 0; timelineIndex < timelines.size(); timelineIndex++) {
                            formValidator.holders.get(timelineIndex).timeline = (MediaTimeline) timelines.get(timelineIndex);
                        }
                    }
                    if (formValidator.hasPendingReason) {
                        // No position change is reported when the media id is unchanged and the
                        // discontinuity lies at the current position.
                        if (stateUpdate.state.mediaId.equals(formValidator.state.mediaId) && stateUpdate.state.discontinuityPosition == formValidator.state.position) {
                            updateLoadingEvent = false;
                        }
                        // Target position: the value from the top of run() when nothing is
                        // reported. The raw discontinuity position is used when the new timeline
                        // is empty or the id is nested. Otherwise the position is resolved against
                        // the new timeline.
                        if (!updateLoadingEvent) {
                            targetVideoPosition = -9223372036854775807L;
                        } else if (newTimeline.isEmpty() || stateUpdate.state.mediaId.isNested()) {
                            targetVideoPosition = stateUpdate.state.discontinuityPosition;
                        } else {
                            PlaybackState newState = stateUpdate.state;
                            targetVideoPosition = formValidator.resolvePosition(newTimeline, newState.mediaId, newState.discontinuityPosition);
                        }
                    } else {
                        targetVideoPosition = -9223372036854775807L;
                        updateLoadingEvent = false;
                    }
                    formValidator.hasPendingReason = false;
                    if (updateLoadingEvent) {
                        adapterPositionsChanged = true;
                    }
                    // The 1 and -1 are fixed arguments. adapterPositionsChanged is true only when
                    // a position change is reported, and the target position is then the one
                    // chosen above.
                    formValidator.updateState(stateUpdate.state, 1, formValidator.pendingChangeReason, false, adapterPositionsChanged, formValidator.pendingReason, targetVideoPosition, -1);
                    return;
                }
                return;
            case 8:
                CounterListener.Dispatcher dispatcher = (CounterListener.Dispatcher) this.target;
                Counters counters = (Counters) this.payload;
                // Acquires the counters' lock so that values written under it are visible here.
                synchronized (counters) {
                }
                CounterListener counterListener = dispatcher.listener;
                int platformVersion = PlatformInfo.version;
                counterListener.onCounters(counters);
                return;
            case 9:
                SessionManager.Reference reference = (SessionManager.Reference) this.target;
                SettingsAdapter settings = (SettingsAdapter) this.payload;
                SessionManager sessionManager = reference.owner;
                // A session is acquired only while the owner holds references and this reference
                // is not released. Otherwise the task is dropped. requireNonNull throws if the
                // owner's looper is null.
                if (sessionManager.referenceCount != 0 && !reference.released) {
                    Looper looper = sessionManager.looper;
                    Objects.requireNonNull(looper);
                    reference.session = sessionManager.acquireSession(looper, reference.dispatcher, settings, false);
                    // Registered with the owner only after a session has been acquired.
                    reference.owner.references.add(reference);
                    return;
                }
                return;
            case 10:
                SessionNotifier.Pending listenerHolder = (SessionNotifier.Pending) this.target;
                SessionNotifier sessionManagerListener = (SessionNotifier) this.payload;
                sessionManagerListener.dispatch(listenerHolder.target, listenerHolder.argument);
                return;
            case 11:
                StreamLoader loader = (StreamLoader) this.target;
                SeekIndex timeline2 = (SeekIndex) this.payload;
                // The given index is used only when headers is null. Otherwise the loader gets an
                // unseekable index with the value from the top of run() and 0, but the duration
                // below still comes from the given index.
                loader.seekIndex = loader.headers == null ? timeline2 : new SeekIndex.Unseekable(-9223372036854775807L, 0L);
                loader.duration = timeline2.getDuration();
                // The stream counts as live only when the content length is -1 and the duration
                // equals the value from the top of run(). A known length or a known duration makes
                // it not live.
                if (loader.contentLength != -1L || timeline2.getDuration() != -9223372036854775807L) {
                    updateLoadingEvent = false;
                }
                loader.live = updateLoadingEvent;
                // 7 when live, 1 otherwise.
                loader.dataType = updateLoadingEvent ? 7 : 1;
                ((StreamSource) loader.listener).onSourceInfo(loader.duration, timeline2.isSeekable(), loader.live);
                // finishPrepare runs only while the loader is not yet prepared. Later index
                // updates only refresh the fields and the listener.
                if (!loader.prepared) {
                    loader.finishPrepare();
                    return;
                }
                return;
            case 12:
                ((EventHandler) ((Map.Entry) this.target).getKey()).handle((Event) this.payload);
                return;
            case 13:
                FirebaseMessaging messaging = (FirebaseMessaging) this.target;
                TaskCompletionSource taskHolder = (TaskCompletionSource) this.payload;
                // Exceptions from getting the token complete the task with a failure instead of
                // escaping run(), so waiters on the task are always completed. Errors still
                // propagate.
                try {
                    taskHolder.setResult(Tasks.await(messaging.getToken()));
                    return;
                } catch (Exception e) {
                    taskHolder.setException(e);
                    return;
                }
            // Handles task id 14 and any id not matched above, so a wrong id fails here with a
            // ClassCastException.
            default:
                CameraInstance cameraController = (CameraInstance) this.target;
                PreviewCallback previewCallback = (PreviewCallback) this.payload;
                // If the controller is closed, the preview request is dropped with only a debug
                // log.
                if (!cameraController.open) {
                    Log.d("c", "Camera is closed, not requesting preview");
                    return;
                } else {
                    cameraController.cameraThread.enqueue(new DispatchRunnable(cameraController, previewCallback));
                    return;
                }
        }
    }
}
