/*
 * Sends a popup-menu item click to the action for one of four screens, picked by which constructor
 * built the listener. Each constructor stores a kind code with its owner, and onMenuItemClick
 * switches on that code and casts the owner back to its real type. Checklists store a view mode
 * and reload. Child detail opens a screen for the current child, a note dialog, or an in-app web
 * page built from stored centre and user ids. Push notifications copy the item title onto a text
 * view, and the staff diary filters the current page's diaries off the main thread.
 */
package app.checklist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.browser.WebViewActivity;
import au.com.dortelio.ui.childdetail.ChildDetailFragment;
import au.com.dortelio.ui.childdocument.ChildDocumentActivity;
import au.com.dortelio.ui.garnoto.goals.GarnoToActivity;
import au.com.dortelio.ui.childupcomingdays.UpcomingDaysActivity;
import au.com.dortelio.ui.branotor.list.BranoTorActivity;
import au.com.dortelio.ui.immunisationrecord.ImmunisationRecordActivity;
import au.com.dortelio.ui.injuryreport.InjuryReportActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.medicationdetail.MedicationDetailActivity;
import au.com.dortelio.ui.medicationform.MedicationFormActivity;
import au.com.dortelio.ui.parentincidentreports.ParentIncidentReportsActivity;
import au.com.dortelio.ui.privatenotes.list.PrivateNoteActivity;
import au.com.dortelio.ui.pushnoti.PushNotificationActivity;
import au.com.dortelio.ui.staffcommunications.diary.StaffDiaryActivity;
import au.com.dortelio.ui.view.CustomClickTextView;

import app.clicks.DispatchClickListener;

import app.diary.staff.CalendarSyncFragment;
import app.diary.staff.DiaryPagerAdapter;
import app.diary.staff.DiaryTaskCallback;

import kotlin.collections.CollectionsKt;

import app.dispatch.DiaryEntityFilter;

import app.childcare.api.PrefsStore;

import app.resources.ViewIds;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.BiConsumer;

/**
 * Both fields are final and set together in one constructor, so a listener keeps the same kind and
 * owner for its whole life and always casts the owner to the same type.
 */
public final class MenuItemClickHandler implements PopupMenu.OnMenuItemClickListener {
    // Selects which screen's popup menu this listener serves
    public final int kind;
    /**
     * Its concrete type is tied to kind: ChecklistsFragment for 0, ChildDetailFragment for 1,
     * PushNotificationActivity for 2 and StaffDiaryActivity for 3.
     */
    public final Object owner;

    /**
     * Every path ends by returning false, so the popup is told the click was not consumed here;
     * all the work is done as side effects on the owner.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int kind = this.kind;
        Intent intent = null;
        switch (kind) {
            case 0: {
                ChecklistsFragment checklistFragment = (ChecklistsFragment) this.owner;
                // The Kotlin null checks throw straight away if the owner or the item is null,
                // before any state on the fragment is changed.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(checklistFragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
                // Only the due-time filter item gives mode 1 and any other item gives mode 0; for
                // example, picking the due-time filter stores 1 on the fragment and then reloads
                // the checklists.
                int mode;
                if (item.getItemId() != R.id.checklist_type_filter_due_time) {
                    mode = 0;
                } else {
                    mode = 1;
                }

                checklistFragment.viewMode = mode;
                // The mode is written to the fragment before the reload is started, so the reload
                // runs after the new mode is already in place.
                checklistFragment.loadChecklists();
                return false;
            }
            // For child detail, the immunisation id is tested first and every other id goes
            // through nested switches. Most branches read fragment.child and throw an
            // uninitialised-property exception naming mChild if it is still null, instead of
            // opening a screen. The note dialog branch does not read the child at all.
            case 1: {
                ChildDetailFragment fragment = (ChildDetailFragment) this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The item is not null-checked on this path, unlike kinds 0, 2 and 3; getItemId is
                // called on it directly.
                int itemId = item.getItemId();
                if (itemId != R.id.item_menu_immunisation) {
                    switch (itemId) {
                        case R.id.child_detail_more_create_report: {
                            intent = new Intent(fragment.getActivity(), InjuryReportActivity.class);
                            UserEntity child = fragment.child;
                            if (child == null) {
                                // The Kotlin helper always throws, so the throw null after it is
                                // never reached; it only marks the end of the branch for the
                                // compiler.
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mChild");
                                throw null;
                            }

                            // Here the whole child entity goes in as a Serializable extra, under
                            // the same key that other branches fill with only the id, so each
                            // target screen has to read that key with the type its launcher used.
                            intent.putExtra("intent_injury_child", (Serializable) child);
                            fragment.startActivity(intent);
                            return false;
                        }
                        case R.id.child_detail_more_dev_sum: {
                            intent = new Intent(fragment.getActivity(), BranoTorActivity.class);
                            UserEntity child = fragment.child;
                            if (child == null) {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mChild");
                                throw null;
                            }

                            // Id and name go in as two extras. The field is read and null-checked
                            // again before the name is added, so a null child at either read stops
                            // the launch.
                            intent.putExtra("intent_injury_child", child.getId());
                            child = fragment.child;
                            if (child == null) {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mChild");
                                throw null;
                            }

                            intent.putExtra("intent_injury_child_name", child.getName());
                            fragment.startActivity(intent);
                            return false;
                        }
                        case R.id.child_detail_more_note: {
                            // The dialog is built from a custom note layout. Its title and hint
                            // come from string resources, and the dialog cannot be reopened from
                            // here once dismissed, because a new one is built on each click.
                            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                            View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_edit_child_note, null);
                            builder.setCancelable(true);
                            builder.setView(view);
                            EditText noteEdit = (EditText) view.findViewById(R.id.dialog_child_note_edt);
                            TextView okButton = (TextView) view.findViewById(R.id.dialog_child_note_btn_ok);
                            ((TextView) view.findViewById(R.id.dialog_child_note_lb_title)).setText(R.string.add_note_parent);
                            noteEdit.setHint(R.string.write_comment);
                            AlertDialog dialog = builder.create();
                            // The dialog is created before the OK listener is attached, so the
                            // listener can be given the edit field, the fragment and this same
                            // dialog instance.
                            okButton.setOnClickListener(new DispatchClickListener(noteEdit, fragment, dialog));
                            // The dialog is shown only after its view, title, hint and OK listener
                            // are all in place.
                            dialog.show();
                            return false;
                        }
                        case R.id.child_detail_more_note_private: {
                            intent = new Intent(fragment.getActivity(), PrivateNoteActivity.class);
                            UserEntity child = fragment.child;
                            if (child == null) {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mChild");
                                throw null;
                            }

                            intent.putExtra("intent_injury_child", (Serializable) child);
                            fragment.startActivity(intent);
                            return false;
                        }
                        case R.id.child_detail_more_view_incident_report: {
                            intent = new Intent(fragment.getActivity(), ParentIncidentReportsActivity.class);
                            UserEntity child = fragment.child;
                            if (child == null) {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mChild");
                                throw null;
                            }

                            intent.putExtra("intent_injury_child", child.getId());
                            child = fragment.child;
                            if (child == null) {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mChild");
                                throw null;
                            }

                            intent.putExtra("intent_injury_child_name", child.getName());
                            fragment.startActivity(intent);
                            return false;
                        }
                        // Ids not matched by this switch fall through to a second and then a third
                        // nested switch. Each matched case either returns or breaks out to the
                        // web-page launch further down.
                        default:
                            switch (itemId) {
                                case R.id.item_menu_child_create_medical: {
                                    intent = new Intent(fragment.getActivity(), MedicationFormActivity.class);
                                    UserEntity child = fragment.child;
                                    if (child == null) {
                                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mChild");
                                        throw null;
                                    }

                                    // The single child is wrapped in a one-element ArrayList, so
                                    // the medication form gets a list of children under the shared
                                    // key, such as [child] rather than the bare child.
                                    Serializable children = CollectionsKt.arrayListOf(new UserEntity[]{child});
                                    intent.putExtra("intent_injury_child", children);
                                    fragment.startActivity(intent);
                                    return false;
                                }
                                case R.id.item_menu_child_docs: {
                                    intent = new Intent(fragment.getActivity(), ChildDocumentActivity.class);
                                    UserEntity child = fragment.child;
                                    if (child == null) {
                                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mChild");
                                        throw null;
                                    }

                                    intent.putExtra("intent_injury_child", child.getId());
                                    child = fragment.child;
                                    if (child == null) {
                                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mChild");
                                        throw null;
                                    }

                                    intent.putExtra("intent_injury_child_name", child.getName());
                                    fragment.startActivity(intent);
                                    return false;
                                }
                                case R.id.item_menu_child_goals: {
                                    intent = new Intent(fragment.getActivity(), GarnoToActivity.class);
                                    UserEntity child = fragment.child;
                                    if (child == null) {
                                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mChild");
                                        throw null;
                                    }

                                    intent.putExtra("intent_injury_child", child.getId());
                                    fragment.startActivity(intent);
                                    return false;
                                }
                                case R.id.item_menu_child_medical: {
                                    intent = new Intent(fragment.getActivity(), MedicationDetailActivity.class);
                                    UserEntity child = fragment.child;
                                    if (child == null) {
                                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mChild");
                                        throw null;
                                    }

                                    intent.putExtra("intent_injury_child", child.getId());
                                    child = fragment.child;
                                    if (child == null) {
                                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mChild");
                                        throw null;
                                    }

                                    intent.putExtra("intent_injury_child_name", child.getName());
                                    fragment.startActivity(intent);
                                    return false;
                                }
                                // url, title and activity are assigned only by the two web-page
                                // cases, which break out of the switch. Every other case returns
                                // first, so the web launch below runs only after one of those two
                                // breaks.
                                default: {
                                    String url;
                                    String title;
                                    Activity activity;
                                    switch (itemId) {
                                        case R.id.item_menu_on_going_medication: {
                                            SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
                                            String centreId;
                                            // A missing preferences store and a null stored value
                                            // both fall back to an empty string, so the centre id
                                            // passed to the format call is never null.
                                            if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
                                                centreId = "";
                                            }

                                            UserEntity child = fragment.child;
                                            if (child == null) {
                                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mChild");
                                                throw null;
                                            }

                                            String childId = child.getId();
                                            SharedPreferences userPrefs = PrefsStore.sharedPreferences;
                                            String userId;
                                            // The user id gets the same empty-string fallback as
                                            // the centre id.
                                            if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
                                                userId = "";
                                            }

                                            // Arrays.copyOf with the same length of 3 only builds
                                            // the varargs array for String.format. The order here
                                            // is centre, child, user; the agreement page below
                                            // puts the child id first.
                                            url = String.format("https://www.childcare.example/app/ongoing-medication.aspx?cId=%s&q=%s&pId=%s", Arrays.copyOf(new Object[]{centreId, childId, userId}, 3));
                                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(url, "format(format, *args)");
                                            activity = fragment.getActivity();
                                            // This page takes its title from the clicked menu
                                            // item's title, while the agreement page uses a fixed
                                            // string resource.
                                            title = item.getTitle().toString();
                                            break;
                                        }
                                        case R.id.item_menu_sign_cwa: {
                                            UserEntity child = fragment.child;
                                            if (child == null) {
                                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mChild");
                                                throw null;
                                            }

                                            String childId = child.getId();
                                            SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
                                            String centreId;
                                            if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
                                                centreId = "";
                                            }

                                            SharedPreferences userPrefs = PrefsStore.sharedPreferences;
                                            String userId;
                                            if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
                                                userId = "";
                                            }

                                            // The placeholders are filled in the order child id,
                                            // centre id, user id, each centre and user id having
                                            // the same empty-string fallback as above.
                                            url = String.format("https://www.childcare.example/app/cwa.aspx?q=%s&cId=%s&pId=%s", Arrays.copyOf(new Object[]{childId, centreId, userId}, 3));
                                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(url, "format(format, *args)");
                                            activity = fragment.getActivity();
                                            // The title comes from a string resource, not from the
                                            // clicked item.
                                            title = fragment.getString(R.string.sign_cwa);
                                            break;
                                        }
                                        case R.id.item_menu_upcoming_days: {
                                            intent = new Intent(fragment.getActivity(), UpcomingDaysActivity.class);
                                            UserEntity child = fragment.child;
                                            if (child == null) {
                                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mChild");
                                                throw null;
                                            }

                                            intent.putExtra("intent_injury_child", child.getId());
                                            child = fragment.child;
                                            if (child == null) {
                                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mChild");
                                                throw null;
                                            }

                                            intent.putExtra("intent_injury_child_name", child.getName());
                                            fragment.startActivity(intent);
                                            return false;
                                        }
                                        case R.id.item_menu_view_child_post: {
                                            UserEntity child = fragment.child;
                                            if (child == null) {
                                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mChild");
                                                throw null;
                                            }

                                            // The timeline filter is the prefix childid_ followed
                                            // by the id; for example, id 42 gives childid_42. The
                                            // main screen is opened with that filter and with the
                                            // child's name as the timeline title.
                                            String timelineFilter = "childid_" + child.getId();
                                            intent = new Intent(fragment.getActivity(), MainActivity.class);
                                            intent.putExtra("intent_timeline_filter", timelineFilter);
                                            child = fragment.child;
                                            if (child == null) {
                                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mChild");
                                                throw null;
                                            }

                                            intent.putExtra("intent_timeline_title", child.getName());
                                            fragment.startActivity(intent);
                                            return false;
                                        }
                                        default:
                                            fragment.startActivity(intent);
                                            return false;
                                    }

                                    // Both web pages open in the in-app browser
                                    Intent webIntent = new Intent(activity, WebViewActivity.class);
                                    // Both pages are sent with an empty custom program and with
                                    // printing turned off.
                                    webIntent.putExtra("intent_web_url", url);
                                    webIntent.putExtra("intent_web_title", title);
                                    webIntent.putExtra("intent_web_custom_program", "");
                                    webIntent.putExtra("intent_web_print", false);
                                    // The launch uses the fragment's activity captured in the
                                    // matching case, not the fragment itself.
                                    activity.startActivity(webIntent);
                                    return false;
                                }
                            }
                    }
                } else {
                    // The immunisation item is handled outside the nested switches and sends the
                    // id and name in the same way as the other record screens.
                    intent = new Intent(fragment.getActivity(), ImmunisationRecordActivity.class);
                    UserEntity child = fragment.child;
                    if (child == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mChild");
                        throw null;
                    }

                    intent.putExtra("intent_injury_child", child.getId());
                    child = fragment.child;
                    if (child == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mChild");
                        throw null;
                    }

                    intent.putExtra("intent_injury_child_name", child.getName());
                    fragment.startActivity(intent);
                    return false;
                }
            }
            // For push notifications, the item title is always stored as the tag on the target
            // text view. The visible text is the zero string resource when the title is empty, and
            // 1 otherwise. For example, a title "Room A" shows 1 with tag "Room A", and an empty
            // title shows the zero resource with tag "".
            case 2: {
                PushNotificationActivity activity = (PushNotificationActivity) this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
                // getTitle is converted to a String before the length test; the same string is
                // then used as the tag.
                String str = item.getTitle().toString();
                boolean z = str.length() == 0;

                TextView view = (CustomClickTextView) activity.findCachedViewById(ViewIds.push_tv_for);
                if (z) {
                    view.setText(R.string.zero);
                } else {
                    view.setText("1");
                }
                ((CustomClickTextView) activity.findCachedViewById(ViewIds.push_tv_for)).setTag(str);
                return false;
            }
            // Reached for kind 3, the only value the constructors set that is not handled above;
            // the owner is the staff diary activity.
            default: {
                StaffDiaryActivity activity = (StaffDiaryActivity) this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
                // A null adapter throws an uninitialised-property exception naming mAdapter before
                // the pager is read.
                DiaryPagerAdapter adapter = activity.adapter;
                if (adapter == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }

                // The pager's current index picks the matching entry from the adapter's fragments
                // list. If that entry is null, the filtering is skipped and the click does
                // nothing.
                int currentItem = ((ViewPager) activity.findCachedViewById(ViewIds.staffDiaryViewPager)).getCurrentItem();
                CalendarSyncFragment diaryFragment = (CalendarSyncFragment) adapter.fragments.get(currentItem);
                if (diaryFragment != null) {
                    int itemId = item.getItemId();
                    Collection diaries = diaryFragment.diaries;
                    boolean empty;
                    // A null diary list and an empty one are both treated as empty, and in that
                    // case no subscription is made.
                    if (diaries != null && !diaries.isEmpty()) {
                        empty = false;
                    } else {
                        empty = true;
                    }

                    if (!empty) {
                        List list = diaryFragment.diaries;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(list);
                        // Each diary entry is tested by DiaryEntityFilter, which is given the
                        // clicked item id and 1, and the entries that pass are collected into one
                        // list. The work is subscribed on the io scheduler and the result is
                        // delivered on the main thread.
                        Single single = Observable.fromIterable(list).filter(new DiaryEntityFilter(itemId, 1)).toList().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
                        DiaryTaskCallback callback = new DiaryTaskCallback(diaryFragment, 1);
                        // The callback is built from the same fragment and 1, and as a BiConsumer
                        // it receives either the filtered list or the error.
                        single.subscribe((BiConsumer) callback);
                    }
                }

                // The staff diary path also returns false, even when a filter subscription was
                // started.
                return false;
            }
        }
    }

    /**
     * Kind 0 pairs with a checklists fragment, which is the type case 0 casts the owner to.
     */
    public MenuItemClickHandler(final ChecklistsFragment owner) {
        this.kind = 0;
        this.owner = owner;
    }

    /**
     * Kind 1 pairs with the child detail fragment whose child field the branches read.
     */
    public MenuItemClickHandler(final ChildDetailFragment owner) {
        this.kind = 1;
        this.owner = owner;
    }

    /**
     * Kind 2 pairs with the push notification activity whose text view the click updates.
     */
    public MenuItemClickHandler(final PushNotificationActivity owner) {
        this.kind = 2;
        this.owner = owner;
    }

    /**
     * Kind 3 pairs with the staff diary activity; the default case in the switch handles this
     * kind.
     */
    public MenuItemClickHandler(final StaffDiaryActivity owner) {
        this.kind = 3;
        this.owner = owner;
    }
}
