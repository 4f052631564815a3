/*
 * Orders SettingEntity objects by title with String.compareTo, so the order is case-sensitive and
 * a null title throws NullPointerException.
 */
package settings;

import au.com.dortelio.entity.SettingEntity;

import java.util.Comparator;

public final class SettingTitleComparator implements Comparator {
    public static final SettingTitleComparator INSTANCE;

    static {
        INSTANCE = new SettingTitleComparator();
    }

    @Override
    public final int compare(final Object o, final Object o2) {
        final SettingEntity settingEntity = (SettingEntity)o;
        final SettingEntity settingEntity2 = (SettingEntity)o2;
        final String title = settingEntity.getTitle();
        final String title2 = settingEntity2.getTitle();
        // Ordering goes by UTF-16 code unit, so "Zoo" sorts before "apple".
        return title.compareTo(title2);
    }
}
