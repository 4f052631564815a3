/*
 * Base class for page adapters. Subclasses report the page count and match a page view to its key
 * object, and they must override instantiateItem and destroyItem, because the defaults throw
 * UnsupportedOperationException. The other hooks default to no-ops, a null title and null saved
 * state.
 */
package app.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class ItemPagerAdapter {
    /**
     * The field is final, so each adapter keeps one observable for its whole life, and observers
     * that register on it stay attached across data changes.
     */
    public final DataSetObservable observable = new DataSetObservable();
    public DataSetObserver observer;

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public CharSequence getPageTitle(int i) {
        return null;
    }

    public Object instantiateItem(ViewGroup viewGroup, int i) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(ViewGroup viewGroup, int i, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void finishUpdate(ViewGroup viewGroup) {
    }

    /**
     * Returns -1 for every object unless a subclass overrides it.
     */
    public int getItemPosition(Object object) {
        return -1;
    }

    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    public Parcelable saveState() {
        return null;
    }

    public void setPrimaryItem(ViewGroup viewGroup, int i, Object object) {
    }

    public void startUpdate(ViewGroup viewGroup) {
    }
}
