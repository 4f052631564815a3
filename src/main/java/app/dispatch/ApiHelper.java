package app.dispatch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.Base64;
import android.util.JsonReader;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import ob.z0_2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Objects;

/**
 * The seven shared instances use kinds 1 to 7, none of them 0, so apply() always takes its default
 * branch for them.
 */
public final class ApiHelper implements t.a_2, tl.e_2, fd.p_2.a_2, tb.n_2, LibraryVersionComponent.VersionExtractor, nh.a_2.a_3, Continuation {
    public static final ApiHelper KIND_ONE = new ApiHelper(1);
    public static final ApiHelper KIND_TWO = new ApiHelper(2);
    public static final ApiHelper KIND_THREE = new ApiHelper(3);
    public static final ApiHelper KIND_FOUR = new ApiHelper(4);
    public static final ApiHelper KIND_FIVE = new ApiHelper(5);
    public static final ApiHelper KIND_SIX = new ApiHelper(6);
    public static final ApiHelper KIND_SEVEN = new ApiHelper(7);
    public final int kind;

    public ApiHelper(final int kind) {
        this.kind = kind;
    }

    /**
     * Kind 0 returns the result of g0() on the argument. Every other kind ignores the argument and
     * builds a body holding zero characters.
     */
    @Override
    public Object apply(final Object o) {
        switch (kind) {
            case 0: {
                return ((x1.d_2) o).g0();
            }
            default: {
                // Fallback: an empty JSON body
                dn.y_2 mediaType = dn.y_2.a_2.b("application/json; charset=utf-8");
                Charset charset = zm.a_2.b;
                // If the media type gives no charset, "; charset=utf-8" is appended to it and the
                // default charset is kept. Otherwise the charset it names is used.
                if (mediaType != null) {
                    final Charset resolved = mediaType.a(null);
                    if (resolved == null) {
                        mediaType = dn.y_2.a_2.b(mediaType + "; charset=utf-8");
                    } else {
                        charset = resolved;
                    }
                }
                final qn.e_2 buffer = new qn.e_2();
                buffer.H0("", 0, 0, charset);
                return new dn.i0_2(buffer, mediaType, buffer.w_3);
            }
        }
    }

    @Override
    public void c(final Object o) {
        final z0_2.c_2 listener = (z0_2.c_2) o;
        listener.C(ob.o_2.c(new ob.f0_2(1), 1003));
    }

    @Override
    public tb.i_2[] d() {
        return new tb.i_2[] { new cc.e_2(0) };
    }

    @Override
    public Object then(final Task task) {
        // Always returns -1, whatever the task.
        return -1;
    }

    @Override
    public String extract(final Object o) {
        // Returns the target SDK version as text, for example "33". It returns an empty string
        // when there is no application info.
        final ApplicationInfo applicationInfo = ((Context) o).getApplicationInfo();
        if (applicationInfo != null) {
            return String.valueOf(applicationInfo.targetSdkVersion);
        }
        return "";
    }

    /**
     * Reads one object. baseAddress, size and name are required, uuid is optional, and unknown
     * keys are skipped. For example, if size and name are absent, this throws "Missing required
     * properties: size name".
     */
    @Override
    public Object a(final JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        Long baseAddress = null;
        Long size = null;
        String name = null;
        String uuid = null;
        while (jsonReader.hasNext()) {
            switch (JsonKeys.nextKey(jsonReader)) {
                case "name": {
                    name = jsonReader.nextString();
                    Objects.requireNonNull(name, "Null name");
                    continue;
                }
                case "size": {
                    size = jsonReader.nextLong();
                    continue;
                }
                case "uuid": {
                    // uuid arrives as Base64 without line breaks and is decoded to text. Input
                    // that is not valid Base64 makes decode throw.
                    final byte[] decoded = Base64.decode(jsonReader.nextString(), Base64.NO_WRAP);
                    uuid = new String(decoded, mh.a0_2.a);
                    continue;
                }
                case "baseAddress": {
                    baseAddress = jsonReader.nextLong();
                    continue;
                }
                default: {
                    jsonReader.skipValue();
                    continue;
                }
            }
        }
        jsonReader.endObject();
        String missing;
        if (baseAddress == null) {
            missing = " baseAddress";
        } else {
            missing = "";
        }
        if (size == null) {
            missing = missing + " size";
        }
        if (name == null) {
            missing = missing + " name";
        }
        // All missing required fields are reported together in one exception, in the order
        // baseAddress, size, name.
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return new mh.n_2(baseAddress, size, name, uuid, null);
    }

    @Override
    public tb.i_2[] h(final Uri uri, final Map map) {
        return tb.m_2.a(this, uri, map);
    }
}
