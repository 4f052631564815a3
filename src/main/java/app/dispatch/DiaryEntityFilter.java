/*
 * One int, filterType, feeds four unrelated callbacks: it is written as a SQLite database version,
 * passed to a DRM dispatcher on session acquisition, reported to a player listener as the playback
 * state, and used as a menu item id to decide whether a diary entry passes an RxJava filter. The
 * filter compares the entry's lower-cased type with a string tied to the item. The my-tasks item
 * instead keeps entries assigned to the current user or to nobody. Any other id keeps every entry.
 */
package app.dispatch;

import android.content.SharedPreferences;

import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.smartplayel.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Objects;

import app.diary.staff.CalendarSyncFragment;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.util.Consumer;
import com.google.android.exoplayer2.util.ListenerSet;
import androidx.arch.core.util.Function;
import app.childcare.api.PrefsStore;
import io.reactivex.rxjava3.functions.Predicate;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class DiaryEntityFilter implements Function, Predicate, ListenerSet.Event, Consumer {
    public final int filterType;

    @Override
    public Object apply(Object obj) {
        // Only the version write matters to the caller; the result is always null.
        int i = this.filterType;
        ((SupportSQLiteDatabase) obj).setVersion(i);
        return null;
    }

    @Override
    public void accept(Object obj) {
        int i = this.filterType;
        ((DrmSessionEventListener.EventDispatcher) obj).drmSessionAcquired(i);
    }

    @Override
    public void invoke(Object obj) {
        int i = this.filterType;
        Player.Listener listener = (Player.Listener) obj;
        // Here filterType must be one of the Player playback state constants.
        listener.onPlaybackStateChanged(i);
    }

    @Override
    public boolean test(Object obj) {
        int i = this.filterType;
        DiaryEntity diaryEntity = (DiaryEntity) obj;
        int initCode = CalendarSyncFragment.initCode;
        String type = diaryEntity.getType();
        String lowerType;
        if (type == null) {
            lowerType = null;
        } else {
            // Lower-casing lets "Meeting" match the meeting item; a null type stays null and never
            // equals an expected string, so it fails every type filter.
            lowerType = type.toLowerCase(Locale.getDefault());
        }
        boolean matches = false;
        String expectedType;
        if (i != R.id.item_diary_admin) {
            if (i == R.id.item_my_tasks) {
                // Entries without assigned staff are shown to everyone.
                Collection<String> staffIds = diaryEntity.getArrayStaffIds();
                if (staffIds != null && !staffIds.isEmpty()) {
                    ArrayList<String> arrayStaffIds = diaryEntity.getArrayStaffIds();
                    // Stays empty when the preferences are not loaded or the key is absent; the
                    // entry is then kept only if its staff list holds an empty id.
                    String userId = "";
                    SharedPreferences sharedPreferences = PrefsStore.sharedPreferences;
                    if (sharedPreferences != null) {
                        String string = sharedPreferences.getString("pref_user_id", "");
                        if (string != null) {
                            userId = string;
                        }
                    }
                    // Example: staff ids ["7", "9"] with stored user "9" are kept; with user "3"
                    // this returns matches, still false.
                    if (!arrayStaffIds.contains(userId)) {
                        return matches;
                    }
                }
                return true;
            }
            switch (i) {
                case R.id.item_diary_birthday:
                    expectedType = "birthday";
                    break;
                case R.id.item_diary_event:
                    expectedType = "event";
                    break;
                case R.id.item_diary_leave:
                    expectedType = "al";
                    break;
                case R.id.item_diary_meeting:
                    expectedType = "meeting";
                    break;
                case R.id.item_diary_reminder:
                    expectedType = "follow up";
                    break;
                case R.id.item_diary_tour:
                    expectedType = "centre tour";
                    break;
                default:
                    // An id outside the listed items applies no filter.
                    return true;
            }
        } else {
            expectedType = "admin";
        }
        // Example: type "Centre Tour" under item_diary_tour lower-cases to "centre tour" and
        // passes; "Meeting" under the same item fails.
        matches = Objects.equals(lowerType, expectedType);
        return matches;
    }

    /**
     * filterType becomes i whatever the variant value.
     */
    public DiaryEntityFilter(int i, int variant) {
        if (variant != 1) {
            if (variant != 2) {
                this.filterType = i;
                return;
            }
            this.filterType = i;
            return;
        }
        this.filterType = i;
    }
}
