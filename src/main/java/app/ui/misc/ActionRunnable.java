/*
 * Runs one of several jobs from a Runnable, picked by a taskId that the chosen constructor fixes,
 * with target and payload holding that job's two inputs. Most jobs turn data into screen state: a
 * child's history pager, room filter lists for EditMediaActivity and PriviTixActivity, grouped
 * reflection tag sections, and a roster dialog for the entry whose staff id matches the stored
 * user id. The two room-list jobs build their lists on the calling thread and post only the view
 * updates to the main looper. The other jobs hand work on instead: one answers a query callback,
 * one forwards an event to a handler, and one blocks for the messaging token and completes a task
 * with it.
 */
package app.ui.misc;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.TimelineInfoAdapter;
import app.api.BaseFragment;
import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;
import app.childdetail.ChildDetailPagerAdapter;
import kotlin.collections.CollectionsKt;
import app.decoration.DividerItemDecoration;
import app.dispatch.DispatchRunnable;
import app.dispatch.SqlQueryHolder;
import app.editmedia.RoomNameComparator;
import app.editmedia.RoomSpinnerListener;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import expandablelist.ExpandableAdapter;
import app.reflection.ui.ReflectionDetailFragment;
import app.resources.ViewIds;
import app.roster.RosterDialogFragment;
import app.roster.RosterPagerAdapter;
import kotlin.jvm.internal.Intrinsics;
import app.privitix.RoomComparator;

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
 * The copied library jobs of kinds 0 (ConstraintLayout's ViewTransition tags), 7-11 (ExoPlayer
 * player, counter, session and stream-loader internals) and 14 (zxing's CameraInstance preview
 * request) reach no public API and are left out (README).
 */
public final class ActionRunnable implements Runnable {
    /**
     * The job's first input; its type depends on taskId, such as a fragment, a user list or a map
     * entry, and run() casts it without checking.
     */
    public final Object target;
    /**
     * The second input, cast the same way; for job 13 it is the task that receives the outcome.
     */
    public final Object payload;
    /**
     * Selects the branch of run(); the switch has no default, so a value with no matching case
     * makes run() do nothing.
     */
    public final int taskId;

    /**
     * Job 4 builds the reflection's tag sections and shows them in the fragment's recycler view.
     */
    public ActionRunnable(ReflectionDetailFragment target, ReflectionEntity payload) {
        this.taskId = 4;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Job 5 searches the rosters for the stored user's entry and opens the roster dialog with it.
     */
    public ActionRunnable(ArrayList target, RosterActivity payload) {
        this.taskId = 5;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Job 3 derives the room filter list from the users and installs it in the media editor's room
     * spinner.
     */
    public ActionRunnable(List target, EditMediaActivity payload) {
        this.taskId = 3;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Job 6 uses the same room derivation as job 3, but the result feeds the activity's room
     * filter and grouped list.
     */
    public ActionRunnable(List target, PriviTixActivity payload) {
        this.taskId = 6;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Job 2 builds the child's history pager for the given QR code string.
     */
    public ActionRunnable(ChildDetailFragment target, String payload) {
        this.taskId = 2;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Job 12 delivers the event to the handler held as the entry's key; the entry's value is never
     * read.
     */
    public ActionRunnable(Map.Entry target, Event payload) {
        this.taskId = 12;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Job 13 fetches the messaging token and reports it, or the failure, through the completion
     * source.
     */
    public ActionRunnable(FirebaseMessaging target, TaskCompletionSource payload) {
        this.taskId = 13;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Dispatches on taskId; each case returns once its work is done, so no case falls through into
     * the next.
     */
    @Override
    public final void run() {
        // Used only by job 5: index walks the pager adapter's fragments and childEntity holds the
        // matched roster entry.
        int index = 0;
        HomePopupEntity childEntity = null;
        switch (this.taskId) {
            // Job 1 answers the holder's callback with the payload string and an empty result
            // list.
            case 1:
                ((SqlQueryHolder) this.target).callback.onQuery((String) this.payload, Collections.emptyList());
                return;
            case 2:
                ChildDetailFragment childDetailFragment = (ChildDetailFragment) this.target;
                String childQrCode = (String) this.payload;
                int initMarker = ChildDetailFragment.initMarker;
                // Nothing is set up when the fragment is not added.
                if (childDetailFragment.isAdded()) {
                    // The pager adapter gets the child fragment manager, the fragment's calendar
                    // and the QR code, and is stored in mHistoryAdapter before it is attached.
                    FragmentManager fragmentManager = childDetailFragment.getChildFragmentManager();
                    Calendar calendar = childDetailFragment.calendar;
                    childDetailFragment.mHistoryAdapter = new ChildDetailPagerAdapter(fragmentManager, calendar, childQrCode);
                    int child_detail_viewpager = ViewIds.child_detail_viewpager;
                    DisablePagingViewPager disablePagingViewPager = (DisablePagingViewPager) childDetailFragment.findCachedViewById(child_detail_viewpager);
                    ChildDetailPagerAdapter historyAdapter = childDetailFragment.mHistoryAdapter;
                    // mHistoryAdapter was just assigned, so the null branch only mirrors Kotlin's
                    // lateinit check, throwing the uninitialized-property exception instead of
                    // handing null to the pager.
                    if (historyAdapter != null) {
                        disablePagingViewPager.setAdapter(historyAdapter);
                    } else {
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
                // rooms collects one RoomEntity per distinct room id, while listRoomIds records
                // ids already taken so that rooms repeated across users are dropped.
                ArrayList rooms = new ArrayList();
                ArrayList listRoomIds = new ArrayList();
                if (!(users == null || users.isEmpty())) {
                    Iterator it = users.iterator();
                    while (it.hasNext()) {
                        UserEntity userEntity = (UserEntity) it.next();
                        RoomEntity roomEntity = null;
                        // Each user adds at most one room: its first room if that room's id and
                        // name are non-empty and the id is new, otherwise its second room under
                        // the same test. For example, user A in room r1 and user B in r1 with
                        // second room r2: A adds r1, and since r1 is taken B adds r2, giving two
                        // rooms. A user whose first room is new never contributes its second room.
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
                        // Every derived room is marked checked before it is added.
                        if (roomEntity != null) {
                            roomEntity.setChecked(true);
                            rooms.add(roomEntity);
                        }
                    }
                }
                // Sorting happens before the fixed entries are added, so RoomNameComparator orders
                // only the derived rooms.
                if (rooms.size() > 1) {
                    CollectionsKt.sortWith(rooms, new RoomNameComparator<>());
                }
                // The "All" entry is inserted at index 0 after sorting, so it always stays first;
                // with rooms r1 and r2 the list becomes All, r1, r2.
                RoomEntity allRoom = new RoomEntity();
                allRoom.setRoomName(editMediaActivity.getString(R.string.all));
                allRoom.setRoomId(editMediaActivity.getString(R.string.all));
                allRoom.setChecked(true);
                rooms.add(0, allRoom);
                // A focus group entry is appended last only when the activity already holds a
                // non-empty users collection.
                Collection collection = editMediaActivity.users;
                if (!(collection == null || collection.isEmpty())) {
                    RoomEntity focusFroupRoom = new RoomEntity();
                    focusFroupRoom.setRoomName(editMediaActivity.getString(R.string.focus_group));
                    focusFroupRoom.setRoomId(editMediaActivity.getString(R.string.focus_group));
                    rooms.add(rooms.size(), focusFroupRoom);
                }
                // Only the view work is posted to the main looper; the list building above runs on
                // whichever thread calls run(), and the lambda uses users and rooms as built.
                new Handler(Looper.getMainLooper()).post(() -> {
                    // The spinner lists these rooms and starts on "All"; RoomSpinnerListener then
                    // narrows allUsers, the users the rooms came from, into the tag list.
                    editMediaActivity.allUsers = users;
                    AppUtils.INSTANCE.setupRoomSpinner(editMediaActivity, (Spinner) editMediaActivity.findCachedViewById(ViewIds.edit_media_spn_room), rooms, 0, new RoomSpinnerListener(editMediaActivity, rooms));
                });
                return;
            case 4:
                ReflectionDetailFragment reflectionFragment = (ReflectionDetailFragment) this.target;
                ReflectionEntity reflection = (ReflectionEntity) this.payload;

                int noId = ReflectionDetailFragment.NO_ID;
                // sections holds one titled group per non-empty tag list, in the fixed order
                // learning, aboriginal way, NQS, theorists, kindergarten outcomes and MTOP
                // outcomes; a null or empty list adds no group.
                ArrayList sections = new ArrayList();
                List<String> outcomeArray = reflection.getOutcomes();
                if (!(outcomeArray == null || outcomeArray.isEmpty())) {
                    String learningTitle = reflectionFragment.getString(R.string.tag_learning);
                    ArrayList learningItems = new ArrayList();
                    Iterator outcomeIterator = outcomeArray.iterator();
                    while (outcomeIterator.hasNext()) {
                        // Each tag string becomes one HomePopupEntity child of its group.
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
                // The recycler view lookup can return null, in which case layout and divider setup
                // are skipped while the adapter is still built.
                BaseActivity baseActivity = reflectionFragment.getBaseActivity();
                int reflection_detail_recycler_view = ViewIds.reflection_detail_recycler_view;
                RecyclerView recyclerView = (RecyclerView) reflectionFragment.findCachedView(reflection_detail_recycler_view);
                LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(baseActivity, RecyclerView.VERTICAL, false);
                if (recyclerView != null) {
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(linearLayoutManagerWrapper);
                    recyclerView.addItemDecoration(new DividerItemDecoration(baseActivity, R.drawable.divider_line));
                }

                // The adapter is created from the finished sections and attached if the view
                // exists; expandAll then opens every group before the progress indicator is
                // hidden.
                ExpandableAdapter<BaseEntity, BaseEntity, ?, ?> timelineInfoAdapter = new TimelineInfoAdapter(reflectionFragment.getBaseActivity(), sections);
                RecyclerView recyclerView2 = (RecyclerView) reflectionFragment.findCachedView(reflection_detail_recycler_view);
                if (recyclerView2 != null) {
                    recyclerView2.setAdapter(timelineInfoAdapter);
                }
                timelineInfoAdapter.expandAll();
                reflectionFragment.hideProgress();
                return;
            case 5:
                ArrayList rosters = (ArrayList) this.target;
                RosterActivity rosterActivity = (RosterActivity) this.payload;

                int defaultIndex = RosterActivity.defaultIndex;
                // The outer loop walks the rosters in order; the first child whose staff id equals
                // the stored user id ends the search, and later rosters are not examined.
                Iterator rosterIterator = rosters.iterator();
                while (true) {
                    if (rosterIterator.hasNext()) {
                        for (BaseEntity baseEntity : ((RosterEntity) rosterIterator.next()).getChildList()) {
                            if (baseEntity instanceof HomePopupEntity) {
                                HomePopupEntity popupEntity = (HomePopupEntity) baseEntity;
                                // The stored id is read from PrefsStore under "pref_user_id"; with
                                // no preferences or no stored value userId stays "", so only a
                                // child whose staff id is "" would match.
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
                                    break;
                                }
                            }
                        }
                        // With no match in this roster, control returns to the outer loop for the
                        // next one; once the rosters run out, run() returns without showing
                        // anything.
                        if (childEntity != null) {
                            int roster_viewpager = ViewIds.roster_viewpager;
                            // The dialog is shown through the first RosterDialogFragment among the
                            // pager adapter's fragments; a missing adapter ends the job without
                            // showing anything.
                            RosterPagerAdapter rosterPagerAdapter = (RosterPagerAdapter) ((ViewPager) rosterActivity.findCachedViewById(roster_viewpager)).getAdapter();
                            if (rosterPagerAdapter != null) {
                                // The scan runs index from 0 up to the ViewPager's child view
                                // count inclusive and stops at the first RosterDialogFragment; for
                                // example, with childCount 2 it checks fragments 0, 1 and 2.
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
                // Job 6 repeats job 3's one-room-per-user derivation, but it orders the derived
                // rooms with RoomComparator.
                List users2 = (List) this.target;
                PriviTixActivity priviTixActivity = (PriviTixActivity) this.payload;
                int zeroValue = PriviTixActivity.ZERO_VALUE;
                ArrayList rooms2 = new ArrayList();
                ArrayList listRoomIds2 = new ArrayList();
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
                // As in job 3, "All" goes first and the focus group entry goes last, the latter
                // only when getUsers() is non-empty.
                rooms2.add(0, allRoom2);
                Collection collection2 = priviTixActivity.getUsers();
                if (!(collection2 == null || collection2.isEmpty())) {
                    RoomEntity focusGroupRoom = new RoomEntity();
                    focusGroupRoom.setRoomName(priviTixActivity.getString(R.string.focus_group));
                    focusGroupRoom.setRoomId(priviTixActivity.getString(R.string.focus_group));
                    rooms2.add(rooms2.size(), focusGroupRoom);
                }
                // On the main thread the activity's room list, user list and adapter contents are
                // replaced, and the adapter receives the full user list with no room filter
                // applied.
                new Handler(Looper.getMainLooper()).post(() -> {
                    // The filter popup shows allRooms and its OK button filters allUsers; until a
                    // filter is applied the list shows every user, as with all rooms checked.
                    priviTixActivity.setAllRooms(rooms2);
                    priviTixActivity.setAllUsers(users2);
                    priviTixActivity.mAdapter.setGroupedItems(users2);
                });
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
                    // Tasks.await blocks until the token task finishes and throws when called on
                    // the main thread, so a token is only obtained when this job runs off the main
                    // thread; such a throw lands in the catch as a failed task.
                    taskHolder.setResult(Tasks.await(messaging.getToken()));
                    return;
                } catch (Exception e) {
                    taskHolder.setException(e);
                    return;
                }
        }
    }
}
