package app.medication;

import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

import ob.g_2;

import tb.i_2;
import tb.m_2;
import tb.n_2;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The int constructor argument is not stored, so the three shared instances behave the same.
 */
public final class MediaFileAdapter implements Consumer, g_2.a_2, n_2, nh.a_2.a_3 {

    public MediaFileAdapter(int i) {
    }

    @Override
    public Object a(JsonReader jsonReader) throws IOException {
        String str = null;
        byte[] bArr = null;
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            Objects.requireNonNull(nextName);
            if (nextName.equals("filename")) {
                str = jsonReader.nextString();
                Objects.requireNonNull(str, "Null filename");
            }
            else if (!nextName.equals("contents")) {
                jsonReader.skipValue();
            }
            else {
                // Flag 2 is Base64.NO_WRAP. Malformed Base64 throws IllegalArgumentException.
                bArr = Base64.decode(jsonReader.nextString(), 2);
                Objects.requireNonNull(bArr, "Null contents");
            }
        }
        jsonReader.endObject();

        String str2 = "";

        if (str == null) {
            str2 = str2 + " filename";
        }

        if (bArr == null) {
            str2 = str2 + " contents";
        }

        if (str2.isEmpty()) {
            return new mh.f_2(str, bArr, null);
        }

        throw new IllegalStateException("Missing required properties:" + str2);
    }

    @Override
    public i_2[] d() {
        return new i_2[]{new cc.a_2()};
    }

    @Override
    public i_2[] h(Uri uri, Map map) {
        return m_2.a(this, uri, map);
    }

    @Override
    public void accept(Object obj) {
        // Errors are ignored.
    }

    @Override
    public g_2 g(Bundle bundle) {
        int i = 0;
        // Absent keys fall back to 0, 0, 1 and 1, in that order.
        int i2 = bundle.containsKey(qb.d_2.b(0)) ? bundle.getInt(qb.d_2.b(0)) : 0;
        int i3 = bundle.containsKey(qb.d_2.b(1)) ? bundle.getInt(qb.d_2.b(1)) : 0;
        int i4 = 1;
        if (bundle.containsKey(qb.d_2.b(2))) {
            i = bundle.getInt(qb.d_2.b(2));
        } else {
            i = 1;
        }
        if (bundle.containsKey(qb.d_2.b(3))) {
            i4 = bundle.getInt(qb.d_2.b(3));
        }
        return new qb.d_2(i2, i3, i, i4, null);
    }

    public static final MediaFileAdapter fileAdapter = new MediaFileAdapter(0);
    public static final MediaFileAdapter fileAdapterV2 = new MediaFileAdapter(2);
    public static final MediaFileAdapter fileAdapterV3 = new MediaFileAdapter(3);
}
