/*
 * Reads style attributes from an Android TypedArray, mapping each Attributes getter to the
 * matching TypedArray call with a fixed fallback. Getters for references first ask isNullResource
 * whether the attribute points at one of Attributes.NULL_RESOURCE_IDS, and return null or 0 in
 * that case, so a style can clear a value explicitly. The context is used only to load font
 * resources. recycle must be the last call, because it releases the array.
 */
package app.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.res.ResourcesCompat;

public final class TypedArrayAttributes extends Attributes {

    public final Context context;
    public final TypedArray array;

    public TypedArrayAttributes(Context context, TypedArray array) {
        super();
        this.context = context;
        this.array = array;
    }

    @Override
    public boolean getBoolean(int index) {
        return array.getBoolean(index, false);
    }

    @Override
    public ColorStateList getColorStateList(int index) {
        boolean nullVersion = isNullResource(index);

        ColorStateList values;
        if (nullVersion) {
            values = null;
        } else {
            values = array.getColorStateList(index);
        }

        return values;
    }

    @Override
    public Drawable getDrawable(int index) {
        boolean nullVersion = isNullResource(index);
        Drawable drawable;
        if (nullVersion) {
            drawable = null;
        } else {
            drawable = array.getDrawable(index);
        }

        return drawable;
    }

    @Override
    public float getFloat(int index) {
        // Missing values come back as -1 from this getter and the three int getters below; for
        // getLayoutDimension, -1 equals MATCH_PARENT, so callers must check hasValue to tell
        // absence apart.
        return array.getFloat(index, -1.0f);
    }

    @Override
    public int getDimensionPixelSize(int index) {
        return array.getDimensionPixelSize(index, -1);
    }

    @Override
    public int getInt(int index) {
        return array.getInt(index, -1);
    }

    @Override
    public int getLayoutDimension(int index) {
        return array.getLayoutDimension(index, -1);
    }

    /**
     * A null resource, an absent value and an inline value all give 0.
     */
    @Override
    public int getResourceId(int index) {
        int value;
        boolean nullVersion = isNullResource(index);
        if (nullVersion) {
            value = 0;
        } else {
            value = array.getResourceId(index, 0);
        }
        return value;
    }

    @Override
    public CharSequence getText(int index) {
        return isNullResource(index) ? null : array.getText(index);
    }

    @Override
    public Typeface getTypeface(int index) {
        Typeface typeface;
        if (isNullResource(index)) {
            typeface = null;
        } else {
            // A font reference loads through ResourcesCompat; otherwise the text value is treated
            // as a family name and created with style 0, which is normal.
            int resourceId = array.getResourceId(index, 0);
            if (resourceId != 0) {
                Intrinsics.checkNotNullParameter(context, "$this$getFont");
                typeface = ResourcesCompat.getFont(context, resourceId);
            } else {
                typeface = Typeface.create(array.getString(index), 0);
            }
        }

        return typeface;
    }

    @Override
    public boolean hasValue(int index) {
        return array.hasValue(index);
    }

    @Override
    public void recycle() {
        array.recycle();
    }

    public final boolean isNullResource(int index) {
        // Inline values and missing attributes give id 0, which the set never contains.
        int resourceId = array.getResourceId(index, 0);
        return Attributes.NULL_RESOURCE_IDS.contains(resourceId);
    }
}
