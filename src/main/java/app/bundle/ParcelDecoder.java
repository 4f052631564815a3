package app.bundle;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;

import dd.f_2;

import fd.l_2;

import gd.p_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import ob.g_2;
import ob.z0_2;

import tb.i_2;
import tb.n_2;

import tl.d_2;

/**
 * One instance implements several callback interfaces; the type given to the constructor picks the
 * branch taken in b and g.
 */
public final class ParcelDecoder implements d_2,
        SQLiteEventStore.Function,
        g_2.a_2,
        n_2,
        kc.g_2.a_2 {

    /**
     * Shared instances exist for types 0, 1, 2 and 5 only; types 3 and 6, which g handles, need a
     * new instance.
     */
    public static final ParcelDecoder ZERO_DECODER = new ParcelDecoder(0);
    public static final ParcelDecoder ONE_DECODER = new ParcelDecoder(1);
    public static final ParcelDecoder TWO_DECODER = new ParcelDecoder(2);
    public static final ParcelDecoder FIVE_DECODER = new ParcelDecoder(5);

    // Selects which of the merged behaviours this instance has.
    public final int type;

    public ParcelDecoder(int type) {
        this.type = type;
    }

    @Override
    public boolean a(int i, int i1, int i2, int i3, int i4) {
        // Always answers false, whatever the five arguments are.
        return false;
    }

    @Override
    public Object apply(Object object) {
        // Each call moves the cursor forward, so each call consumes one row.
        Cursor cursor = (Cursor) object;
        // First column of the next row as a long, or null when no row is left.
        return !cursor.moveToNext() ? null : Long.valueOf(cursor.getLong(0));
    }

    @Override
    public void b(Object object) {
        // The received value is ignored in every variant.
        switch (type) {
            case 0: {
                List list = (List) object;
                return;
            }
            default: {
                Throwable error = (Throwable) object;
                return;
            }
        }
    }

    @Override
    public g_2 g(final Bundle bundle) {
        switch (type) {
            case 3: {
                // The key is 0 written in base 36, which is "0". A missing list gives the shared
                // z0_2.b_2.w rather than an empty array.
                final List<Integer> integerArrayList = bundle.getIntegerArrayList(Integer.toString(0, 36));
                z0_2.b_2 empty2;
                if (integerArrayList == null) {
                    empty2 = z0_2.b_2.w;
                } else {
                    final SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
                    for (int i = 0; i < integerArrayList.size(); ++i) {
                        // Duplicate integers collapse to one true entry. SparseBooleanArray.append
                        // also accepts keys out of ascending order by falling back to put.
                        sparseBooleanArray.append((int) integerArrayList.get(i), true);
                    }
                    empty2 = new z0_2.b_2(new l_2(sparseBooleanArray, null), null);
                }
                return empty2;
            }
            case 6:
                return new f_2.e_2(bundle, null).a();
            default:
                // Absent int keys read as 0 and the absent float as 1.0, so an empty bundle still
                // yields a value.
                return new p_2(bundle.getInt(p_2.a(0), 0), bundle.getInt(p_2.a(1), 0), bundle.getInt(p_2.a(2), 0), bundle.getFloat(p_2.a(3), 1.0f));
        }
    }

    @Override
    public i_2[] d() {
        return tb.m_2.b();
    }

    @Override
    public i_2[] h(Uri uri, Map map) {
        return tb.m_2.a(this, uri, map);
    }
}
