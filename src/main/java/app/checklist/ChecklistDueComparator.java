package app.checklist;

import au.com.dortelio.entity.ChecklistEntity;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * This holds two comparators. The constructor chosen fixes kind and the type held in ref. The copied
 * ExoPlayer decoder-score comparator of kind 1 reaches no public API and is left out (README).
 */
public final class ChecklistDueComparator implements Comparator {
    // 0 compares checklists by due date; kind 1 is left out (see above)
    public final int kind;
    public final Object ref;

    @Override
    public int compare(final Object first, final Object second) {
        switch (this.kind) {
            default: {
                // One SimpleDateFormat instance parses for every comparison. That class keeps
                // parse state, so it must not be shared across threads at once.
                SimpleDateFormat dateFormat = (SimpleDateFormat) this.ref;
                ChecklistEntity outcome1 = (ChecklistEntity) first;
                ChecklistEntity outcome2 = (ChecklistEntity) second;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dateFormat, "$dfm");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(outcome1, "outcome1");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(outcome2, "outcome2");
                int result = 0;
                try {
                    // The second item's date is parsed and passed first, the reverse of the usual
                    // argument order. If a parse fails, items without a valid date sort last.
                    String due = outcome2.getDue();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(due);
                    Date date = dateFormat.parse(due);
                    kotlin.jvm.internal.Intrinsics.checkNotNull(date);
                    long time = date.getTime();
                    String due1 = outcome1.getDue();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(due1);
                    Date date1 = dateFormat.parse(due1);
                    kotlin.jvm.internal.Intrinsics.checkNotNull(date1);
                    result = kotlin.jvm.internal.Intrinsics.compare(time, date1.getTime());
                } catch (Exception e) {
                    // Missing or unparsable due dates sort after valid ones and equal each other
                    result = Boolean.compare(hasValidDue(dateFormat, outcome2), hasValidDue(dateFormat, outcome1));
                }

                return result;
            }
        }
    }

    private static boolean hasValidDue(final SimpleDateFormat dateFormat, final ChecklistEntity outcome) {
        try {
            String due = outcome.getDue();
            return due != null && dateFormat.parse(due) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public ChecklistDueComparator(final SimpleDateFormat dateFormat) {
        this.kind = 0;
        this.ref = dateFormat;
    }
}
