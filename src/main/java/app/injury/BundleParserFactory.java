package app.injury;

import android.net.Uri;
import android.os.Bundle;
import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ob.s1_2;

import ug.f0_2;
import ug.p_2;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * One instance serves several interfaces. kind changes behaviour only in g.
 */
public final class BundleParserFactory implements Consumer, ob.g_2.a_2, tb.n_2, nh.a_2.a_3 {
    /**
     * None of the shared constants has kind 1, so they all take the default branch of g.
     */
    public static final BundleParserFactory KIND_ZERO = new BundleParserFactory(0);
    public static final BundleParserFactory KIND_TWO = new BundleParserFactory(2);
    public static final BundleParserFactory KIND_THREE = new BundleParserFactory(3);
    public static final BundleParserFactory KIND_FOUR = new BundleParserFactory(4);
    public final int kind;

    public BundleParserFactory(int i) {
        this.kind = i;
    }

    @Override
    public void accept(Object obj) {
        // Errors are ignored.
    }

    @Override
    public tb.i_2[] h(Uri uri, Map map) {
        // Passes itself as the factory.
        return tb.m_2.a(this, uri, map);
    }

    @Override
    public tb.i_2[] d() {
        return new tb.i_2[]{new ac.h_2(0)};
    }

    @Override
    public ob.g_2 g(Bundle bundle) {
        switch (this.kind) {
            case 1:
                s1_2 empty = s1_2.w;
                ob.g_2.a_2 groupCreator = s1_2.a_2.z;
                // The key is Integer.toString(0, 36), which is "0".
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(Integer.toString(0, 36));
                ug.a_2<Object> emptyList = p_2.w;
                List b = fd.b_2.b(groupCreator, parcelableArrayList, f0_2.z);
                return new s1_2(b);
            default:
                ArrayList parcelableArrayList2 = bundle.getParcelableArrayList(qc.a_2.b(1));
                // A missing list yields a zero-length array rather than null.
                qc.a_2.a_3[] g = parcelableArrayList2 == null ? new qc.a_2.a_3[0] : new qc.a_2.a_3[parcelableArrayList2.size()];
                for (int i = 0; i < g.length; i++) {
                    ob.g_2.a_2<qc.a_2.a_3> creator = qc.a_2.a_3.C;
                    g[i] = (qc.a_2.a_3) creator.g((Bundle) parcelableArrayList2.get(i));
                }
                // Absent keys default to 0 here, and also for the int below.
                long j = bundle.getLong(qc.a_2.b(2), 0L);
                // This default equals Long.MIN_VALUE + 1 and is used when the key is absent.
                long j2 = bundle.getLong(qc.a_2.b(3), -9223372036854775807L);
                int i2 = bundle.getInt(qc.a_2.b(4));
                return new qc.a_2(null, g, j, j2, i2);
        }
    }

    @Override
    public Object a(JsonReader jsonReader) throws IOException {
        return nh.a_2.b(jsonReader);
    }
}
