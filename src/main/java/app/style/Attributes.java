/*
 * Declares the attribute-reading operations that style code calls by index, plus a shared set of
 * the Paris library's null_ resource ids. TypedArrayAttributes reads an attribute that points at
 * one of these resources as explicitly unset.
 */
package app.style;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashSet;
import java.util.Set;

import com.airbnb.paris.R;

import kotlin.collections.MapsKt;

public abstract class Attributes {

    public abstract boolean getBoolean(int i);

    public abstract ColorStateList getColorStateList(int i);

    public abstract Drawable getDrawable(int i);

    public abstract float getFloat(int i);

    public abstract int getDimensionPixelSize(int i);

    public abstract int getInt(int i);

    public abstract int getLayoutDimension(int i);

    public abstract int getResourceId(int i);

    public abstract CharSequence getText(int i);

    public abstract Typeface getTypeface(int i);

    public abstract boolean hasValue(int i);

    public abstract void recycle();

    /**
     * Holds six ids, one each for anim, array, color, drawable, font and string; it is built once
     * in the static block and never reassigned.
     */
    public static final Set<Integer> NULL_RESOURCE_IDS;

    static {
        Integer[] elements = new Integer[6];
        elements[0] = R.anim.null_;
        elements[1] = R.array.null_;
        elements[2] = R.color.null_;
        elements[3] = R.drawable.null_;
        elements[4] = R.font.null_;
        elements[5] = R.string.null_;
        Intrinsics.checkNotNullParameter(elements, "elements");
        Intrinsics.checkNotNullParameter(elements, "<this>");
        // mapCapacity sizes the set so that six entries fit without rehashing, and LinkedHashSet
        // keeps insertion order.
        LinkedHashSet mLinkedSet = new LinkedHashSet(MapsKt.mapCapacity(elements.length));
        Intrinsics.checkNotNullParameter(elements, "<this>");
        Intrinsics.checkNotNullParameter(mLinkedSet, "destination");
        int mCt = elements.length;

        int i = 0;
        while (i < mCt) {
            mLinkedSet.add(elements[i]);
            i++;
        }
        NULL_RESOURCE_IDS = mLinkedSet;
    }
}
