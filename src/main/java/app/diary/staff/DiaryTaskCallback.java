/*
 * One callback object serves three reactive roles for a CalendarSyncFragment. As a Predicate it
 * keeps entries whose lower-cased type is "task" on the task screen and all other entries
 * otherwise. As a BiConsumer it passes a successfully fetched list to showDiaries. As a Consumer
 * it reports a list's size to the hosting StaffDiaryActivity.
 */
package app.diary.staff;

import app.api.BaseFragment;
import app.childdetail.LocaleStrings;

import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.ui.staffcommunications.diary.StaffDiaryActivity;

import io.reactivex.rxjava3.functions.BiConsumer;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Predicate;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class DiaryTaskCallback implements Consumer, Predicate, BiConsumer {
    public final CalendarSyncFragment fragment;

    public DiaryTaskCallback(CalendarSyncFragment calendarSyncFragment, int kind) {
        this.fragment = calendarSyncFragment;
    }

    @Override // Consumer
    public final void accept(Object value) {
        BaseFragment baseFragment = this.fragment;
        // The value is a list of entries; the hosting activity, which must be a
        // StaffDiaryActivity, is told true and the list's size.
        List list = (List) value;
        int mode = CalendarSyncFragment.MODE;
        ((StaffDiaryActivity) baseFragment.getActivity()).onDiaryUpdated(true, list.size());
    }

    @Override // Predicate
    public final boolean test(Object value) {
        String str;
        CalendarSyncFragment fragment = this.fragment;
        DiaryEntity diaryEntity = (DiaryEntity) value;
        int mode = CalendarSyncFragment.MODE;
        boolean isTaskScreen = fragment.isTaskScreen;
        String type = diaryEntity.getType();
        // On the task screen only entries whose type lower-cases to "task" pass; Locale.US keeps
        // case folding the same under every device locale, so "Task" and "TASK" both match.
        if (isTaskScreen) {
            if (type != null) {
                Locale locale = Locale.US;
                str = LocaleStrings.toLowerCase(locale, "US", type, locale, "this as java.lang.String).toLowerCase(locale)");
            } else {
                str = null;
            }
            return Objects.equals(str, "task");
        }
        if (type != null) {
            Locale locale2 = Locale.US;
            str = LocaleStrings.toLowerCase(locale2, "US", type, locale2, "this as java.lang.String).toLowerCase(locale)");
        } else {
            str = null;
        }
        // Every other entry passes on the non-task screen, including one with a null type, since
        // null never equals "task".
        return !Objects.equals(str, "task");
    }

    @Override // BiConsumer
    public final void accept(Object value, Object error) {
        CalendarSyncFragment fragment = this.fragment;
        List list = (List) value;
        Throwable throwable = (Throwable) error;
        int mode = CalendarSyncFragment.MODE;
        // A failed fetch does not reach showDiaries. Only a successful list is shown.
        if (throwable != null || list == null) {
            return;
        }
        fragment.showDiaries(list);
    }
}
