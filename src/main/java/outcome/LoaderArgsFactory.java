package outcome;

import android.net.Uri;
import android.os.Bundle;
import android.util.JsonReader;

import au.com.dortelio.entity.NotificationEntity;

import com.google.android.datatransport.TransportScheduleCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import ob.m_2;
import ob.s1_2;

import pc.e0_2;

/**
 * One class implements several single-method interfaces. The kind field picks the branch in g, and
 * the shared instances cover kinds 0, 1, 2, 4, 5 and 6.
 */
public final class LoaderArgsFactory implements tl.d_2, tl.f_2, TransportScheduleCallback, ob.g_2.a_2, nh.a_2.a_3 {

    public static final LoaderArgsFactory KIND_0 = new LoaderArgsFactory(0);
    public static final LoaderArgsFactory KIND_1 = new LoaderArgsFactory(1);
    public static final LoaderArgsFactory KIND_2 = new LoaderArgsFactory(2);
    public static final LoaderArgsFactory KIND_4 = new LoaderArgsFactory(4);
    public static final LoaderArgsFactory KIND_5 = new LoaderArgsFactory(5);
    public static final LoaderArgsFactory KIND_6 = new LoaderArgsFactory(6);

    public final int kind;

    @Override
    public void b(Object value) {
        Throwable throwable = (Throwable) value;
    }

    @Override
    public boolean d(Object value) {
        // Accepts only notifications that are not yet read.
        return !((NotificationEntity) value).isRead();
    }

    // Rebuilds the entry matching this kind from its bundle fields
    @Override
    public ob.g_2 g(Bundle bundle) {
        switch (kind) {
            case 3:
                {
                    int first = bundle.getInt(m_2.a(0), 0);
                    int second = bundle.getInt(m_2.a(1), 0);
                    int third = bundle.getInt(m_2.a(2), 0);
                    return new m_2(first, second, third);
                }
            case 4:
                {
                    ob.g_2.a_2<s1_2.a_2> creator = s1_2.a_2.z;
                    // The group bundle must rebuild to a non-null group. requireNonNull throws
                    // before group.v is used to size the default arrays.
                    e0_2 group = fd.b_2.c(e0_2.y, bundle.getBundle(s1_2.a_2.a(0)));
                    Objects.requireNonNull(group);
                    int[] intArray = bundle.getIntArray(s1_2.a_2.a(1));
                    // Missing arrays default to length group.v, so v = 3 gives {0, 0, 0} and
                    // {false, false, false}.
                    int[] defaultInts = new int[group.v];
                    int[] ints = intArray == null ? defaultInts : intArray;
                    // A missing type is stored as -1.
                    int type = bundle.getInt(s1_2.a_2.a(2), -1);
                    boolean[] booleanArray = bundle.getBooleanArray(s1_2.a_2.a(3));
                    boolean[] defaultBooleans = new boolean[group.v];
                    boolean[] booleans = booleanArray == null ? defaultBooleans : booleanArray;
                    return new s1_2.a_2(group, ints, type, booleans);
                }
            default:
                {
                    // Every kind other than 3 and 4 lands here. Missing arrays become empty, not
                    // null. A missing count reads as -1, missing longs as 0 and the flag as false.
                    long firstLong = bundle.getLong(qc.a_2.a_3.c(0));
                    int count = bundle.getInt(qc.a_2.a_3.c(1), -1);
                    ArrayList parcelableArrayList = bundle.getParcelableArrayList(qc.a_2.a_3.c(2));
                    int[] intArray = bundle.getIntArray(qc.a_2.a_3.c(3));
                    long[] longArray = bundle.getLongArray(qc.a_2.a_3.c(4));
                    long secondLong = bundle.getLong(qc.a_2.a_3.c(5));
                    boolean flag = bundle.getBoolean(qc.a_2.a_3.c(6));
                    // Every list element must be a Uri. toArray into a Uri[] throws
                    // ArrayStoreException otherwise.
                    return new qc.a_2.a_3(firstLong, count, intArray == null ? new int[0] : intArray,
                            parcelableArrayList == null ? new Uri[0] : (Uri[]) parcelableArrayList.toArray(new Uri[0]),
                            longArray == null ? new long[0] : longArray, secondLong, flag);
                }
        }
    }

    public LoaderArgsFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSchedule(Exception e) {
    }

    @Override
    public Object a(JsonReader jsonReader) throws IOException {
        return nh.a_2.b(jsonReader);
    }
}
