/*
 * Sorts HomePopupEntity objects by their shift string; elements of any other type fail the cast in
 * compare.
 */
package app.roster;

import au.com.dortelio.entity.HomePopupEntity;

import java.util.Comparator;

public final class ShiftComparator<T> implements Comparator {
    // orders by shift, with missing shifts first
    @Override
    public final int compare(Object o1, Object o2) {
        String shift = ((HomePopupEntity) o1).getShift();
        String otherShift = ((HomePopupEntity) o2).getShift();
        // Two nulls, or the same string instance, compare as equal here.
        if (shift == otherShift) {
            return 0;
        }
        if (shift == null) {
            return -1;
        }
        if (otherShift == null) {
            return 1;
        }
        // Plain String ordering by character code, so "Late" sorts before "early" because
        // uppercase letters come first, and "10" sorts before "9".
        return shift.compareTo(otherShift);
    }
}
