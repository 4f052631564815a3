package app.presenter2;

import au.com.dortelio.entity.UserEntity;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * This is a raw Comparator, so both arguments must be UserEntity. Users are ordered by name
 * through ComparisonsKt.compareValues.
 */
public final class NameComparator<T> implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        UserEntity lhs = (UserEntity) a;
        UserEntity rhs = (UserEntity) b;
        return ComparisonsKt.compareValues(lhs.getName(), rhs.getName());
    }

}
