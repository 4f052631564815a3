/*
 * Base model that Gson fills from JSON and that also serves as a node of an expandable list. The
 * id arrives as a nested object with an "$oid" key, held in IdClass and flattened to a string by
 * getId. DateEntity does the same for "$date" values and turns them into relative time text. Group
 * title, child list and check state drive the expandable list. The child list and check state are
 * transient, so neither Java serialization nor Gson's default settings carry them.
 */
package au.com.dortelio.entity;

import android.content.Context;
import android.text.format.DateFormat;

import au.com.dortelio.smartplayel.R;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import expandablemodel.ExpandableGroup;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class BaseEntity implements Serializable, ExpandableGroup<BaseEntity> {
    @SerializedName("_id")
    private IdClass id;
    private final boolean isInitiallyExpanded;
    private  String groupTitle;
    private transient ArrayList<BaseEntity> childList;
    private String message;
    private String result;
    private transient boolean isChecked;
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60000;
    private static final int HOUR_MILLIS = 3600000;
    public static final Companion Companion;

    public BaseEntity(boolean isInitiallyExpanded) {
        this.isInitiallyExpanded = isInitiallyExpanded;
        this.childList = new ArrayList();
    }

    public void setId(String id) {
        // Null clears the id. Any other string is wrapped in an IdClass, so it serializes under
        // "_id" as an object.
        if (id == null) {
            this.id = null;
        } else {
            this.id = new IdClass(id);
        }
    }

    public String getId() {
        // Callers always get a string: "" when no id is set.
        return this.id == null ? "" : this.id.getOId();
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getResult() {
        return this.result;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return this.isInitiallyExpanded;
    }

    @Override
    public String itemId() {
        String string = this.groupTitle;
        // A null title reads as "", so itemId never returns null.
        return string == null ? "" : string;
    }

    public final boolean isChecked() {
        return this.isChecked;
    }

    public final void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public final ArrayList<BaseEntity> getChildList() {
        return this.childList;
    }

    public final String getGroupTitle() {
        return this.groupTitle;
    }

    public final void setChildList(ArrayList<BaseEntity> arrayList) {
        this.childList = arrayList;
    }

    public final void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    static {
        Companion = new Companion(null);
    }

    public BaseEntity() {
        this(false, 1, null);
    }

    public BaseEntity(String groupTitle, List<? extends BaseEntity> childList) {
        this();
        this.groupTitle = groupTitle;

        // A null list keeps the empty ArrayList from this(). Any other list must be an ArrayList
        // at runtime or the cast throws ClassCastException, and the caller's list object itself is
        // kept.
        if (childList != null) {
            this.childList = (ArrayList) childList;
        }
    }

    public BaseEntity(String title, boolean isChecked) {
        this();
        this.groupTitle = title;

        this.isChecked = isChecked;
    }


    public BaseEntity(boolean z, int i10, DefaultConstructorMarker constructorMarker) {
        // Bit 0 of i10 selects the default: (true, 1, null) yields false, while (true, 0, null)
        // yields true.
        this((i10 & 1) != 0 ? false : z);
    }

    public final class DateEntity extends BaseEntity {
        @SerializedName("$date")
        private long date;

        public DateEntity(long date) {
            super(false, 1, null);
            this.date = date;
        }

        public final long getDate() {
            return this.date;
        }

        /**
         * Uses android.text.format.DateFormat patterns, and date must already be in milliseconds.
         */
        public final String getDateString(String format) {
            String formatted = DateFormat.format(format, this.date).toString();
            return formatted;
        }

        public final String getTimeAgo(Context ctx) {
            long time = this.date;
            // timestamps in seconds are converted to milliseconds
            if (time < 1000000000000L) {
                // Example: 1,700,000,000 is below the threshold and becomes 1,700,000,000,000.
                time *= 1000;
            }
            // The converted value is written back, so later getDate and getDateString calls see
            // milliseconds and a second call does not multiply again.
            this.date = time;
            long currentTime = System.currentTimeMillis();
            // Future times and times of zero or less give null instead of text.
            if (time <= currentTime && time > 0) {
                long duration = currentTime - time;
                // Under 60,000 ms shows "just now". Under 3,600,000 ms shows whole minutes:
                // 150,000 ms gives "2" plus the minutes string. Under 86,400,000 ms shows whole
                // hours. Anything older shows the "EEE, MMM dd" date.
                return (duration < 60000 ? ctx.getString(R.string.just_now)
                        : (duration < 3600000 ? duration / 60000 + ctx.getString(R.string.a_minute_ago)
                        : (duration < 86400000 ? duration / 3600000 + ctx.getString(R.string.hours_ago)
                        : getDateString("EEE, MMM dd"))));
            } else {
                return null;
            }

        }

        public final void setDate(long date) {
            this.date = date;
        }
    }





    public final class IdClass extends BaseEntity {
        @SerializedName("$oid")
        private final String oId;

        public IdClass(String id) {
            super(false, 1, null);
            this.oId = id;
        }

        public final String getOId() {
            return this.oId;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }


    }
}
