/*
 * Saves two sorted sets of integer positions into a Parcel and restores them. Each set is written
 * as a list, start keys first, and read back in the same order into new TreeSets. The read and
 * write orders must stay in step.
 */
package recycler.visibility;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;
import java.util.NavigableSet;
import java.util.TreeSet;

/**
 * Parcelable holder of two sets of item positions.
 */
public final class PositionRangeState implements Parcelable {
    /**
     * Parcelable requires this CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PositionRangeState> CREATOR = new Parcelable.Creator<PositionRangeState>() {

        @Override
        public PositionRangeState createFromParcel(Parcel parcel) {
            return new PositionRangeState(parcel);
        }

        @Override
        public PositionRangeState[] newArray(int size) {
            return new PositionRangeState[size];
        }
    };
    public NavigableSet<Integer> startKeys;
    public NavigableSet<Integer> endKeys;

    private PositionRangeState(Parcel parcel) {
        this.startKeys = new TreeSet();
        this.endKeys = new TreeSet();
        LinkedList integers = new LinkedList();
        LinkedList integers1 = new LinkedList();
        ClassLoader classLoader = Integer.class.getClassLoader();
        parcel.readList(integers, classLoader);
        parcel.readList(integers1, classLoader);
        // Building TreeSets from the read lists restores ascending order and would drop any
        // duplicates.
        this.startKeys = new TreeSet(integers);
        this.endKeys = new TreeSet(integers1);
    }

    /**
     * Stores the given sets themselves, so later changes to them are visible through this state.
     */
    public PositionRangeState(NavigableSet<Integer> startKeys, NavigableSet<Integer> endKeys) {
        this.startKeys = startKeys;
        this.endKeys = endKeys;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The copies iterate the sorted sets, so the lists are ascending. For example, {5, 2} is
        // written as [2, 5].
        LinkedList startKeysList = new LinkedList(this.startKeys);
        LinkedList endKeysList = new LinkedList(this.endKeys);
        // The start keys are written before the end keys to match the read order in the Parcel
        // constructor.
        parcel.writeList(startKeysList);
        parcel.writeList(endKeysList);
    }
}
