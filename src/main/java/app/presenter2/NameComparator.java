package app.presenter2;

import au.com.dortelio.entity.UserEntity;

import comparison.ValueComparisons;

import java.util.Comparator;

/**
 * This is a raw Comparator, so both arguments must be UserEntity. Users are ordered by name
 * through ValueComparisons.
 */
public final class NameComparator<T> implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        UserEntity lhs = (UserEntity) a;
        UserEntity rhs = (UserEntity) b;
        return ValueComparisons.compare(lhs.getName(), rhs.getName());
    }

}
