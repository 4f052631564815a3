package au.com.dortelio.ui.board.boarddetails;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import app.clicks.BundleUtils;

import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;

import ec.q_2;

import fd.b0_2;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Pattern;


import ob.e1_2;
import ob.g_2;
import ob.n0_2;

import sb.i_2;

import tl.d_2;
import tl.e_2;

/**
 * One object serves several callback interfaces. Only apply() depends on kind. The seven shared
 * instances cover kinds 0 to 6.
 */
public final class MultiCaseCallback implements d_2, e_2, SQLiteEventStore.Function, g_2.a_2, i_2.b_2, q_2.g_2, Transformer {
    public static final MultiCaseCallback INSTANCE_6 = new MultiCaseCallback(6);
    public static final MultiCaseCallback INSTANCE_5 = new MultiCaseCallback(5);
    public static final MultiCaseCallback INSTANCE_4 = new MultiCaseCallback(4);
    public static final MultiCaseCallback INSTANCE_3 = new MultiCaseCallback(3);
    public static final MultiCaseCallback INSTANCE_2 = new MultiCaseCallback(2);
    public static final MultiCaseCallback INSTANCE_1 = new MultiCaseCallback(1);
    public static final MultiCaseCallback INSTANCE_0 = new MultiCaseCallback(0);

    // Selects which behaviour of apply() this instance provides
    public final int kind;

    public MultiCaseCallback(final int kind) {
        this.kind = kind;
    }

    @Override
    public void a() {
        sb.j_2.a();
    }

    /**
     * The Throwable is taken and ignored.
     */
    @Override
    public void b(final Object arg) {
        final Throwable error = (Throwable) arg;
    }

    /**
     * Kind 1 maps an error to an empty list. Kind 2 turns cursor rows into a list. Every other
     * kind, including 0 and 3 to 6, serializes the argument to bytes.
     */
    @Override
    public Object apply(final Object arg) {
        switch (this.kind) {
            case 1: {
                // The error itself is dropped; callers receive an empty list in its place.
                final Throwable error = (Throwable) arg;
                return new ArrayList<>();
            }

            case 2: {
                final Cursor cursor = (Cursor) arg;
                final ArrayList list = new ArrayList<>();
                // Reads columns 1 to 3 of every remaining row. Column 0 is not used.
                while (cursor.moveToNext()) {
                    final TransportContext.Builder aBuilder = TransportContext.builder();
                    aBuilder.setBackendName(cursor.getString(1));
                    aBuilder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)));
                    final String path = cursor.getString(3);
                    // Despite the name, column 3 holds Base64 text, decoded with DEFAULT flags
                    // (0). A null column gives a null image.
                    final byte[] logoImage = (path == null) ? null : Base64.decode(path, 0);
                    aBuilder.setExtras(logoImage);
                    list.add(aBuilder.build());
                }
                return list;
            }

            default: {
                final MessagingClientEventExtension value = (MessagingClientEventExtension) arg;
                // A null argument throws NullPointerException before any output is made.
                Objects.requireNonNull(value);
                return value.toByteArray();
            }
        }
    }


    @Override
    public g_2 g(final Bundle bundle) {
        final n0_2.b_2 success = new n0_2.b_2();
        success.a = bundle.getCharSequence(n0_2.b(0));
        success.b = bundle.getCharSequence(n0_2.b(1));
        success.c = bundle.getCharSequence(n0_2.b(2));
        success.d = bundle.getCharSequence(n0_2.b(3));
        success.e = bundle.getCharSequence(n0_2.b(4));
        success.f = bundle.getCharSequence(n0_2.b(5));
        success.g = bundle.getCharSequence(n0_2.b(6));
        success.h = (Uri) bundle.getParcelable(n0_2.b(7));
        final byte[] artworkData = bundle.getByteArray(n0_2.b(10));
        // Null when the key is absent, not 0.
        final Integer artworkType = bundle.containsKey(n0_2.b(29)) ? BundleUtils.getBundleInt(29, bundle) : null;
        // Cloned so the built object does not share the array held by the bundle.
        success.k = ((artworkData != null) ? artworkData.clone() : null);
        success.l = artworkType;
        success.m = (Uri) bundle.getParcelable(n0_2.b(11));
        success.x = bundle.getCharSequence(n0_2.b(22));
        success.y = bundle.getCharSequence(n0_2.b(23));
        success.z = bundle.getCharSequence(n0_2.b(24));
        success.C = bundle.getCharSequence(n0_2.b(27));
        success.D = bundle.getCharSequence(n0_2.b(28));
        success.E = bundle.getCharSequence(n0_2.b(30));
        success.F = bundle.getBundle(n0_2.b(1000));
        // Parsed only if the key exists and holds a non-null bundle.
        if (bundle.containsKey(n0_2.b(8))) {
            final Bundle bundle2 = bundle.getBundle(n0_2.b(8));
            if (bundle2 != null) {
                success.i = (e1_2) e1_2.v.g(bundle2);
            }
        }
        if (bundle.containsKey(n0_2.b(9))) {
            final Bundle bundle3 = bundle.getBundle(n0_2.b(9));
            if (bundle3 != null) {
                success.j = (e1_2) e1_2.v.g(bundle3);
            }
        }
        if (bundle.containsKey(n0_2.b(12))) {
            success.n = BundleUtils.getBundleInt(12, bundle);
        }
        if (bundle.containsKey(n0_2.b(13))) {
            success.o = BundleUtils.getBundleInt(13, bundle);
        }
        if (bundle.containsKey(n0_2.b(14))) {
            success.p = BundleUtils.getBundleInt(14, bundle);
        }
        if (bundle.containsKey(n0_2.b(15))) {
            success.q = bundle.getBoolean(n0_2.b(15));
        }
        if (bundle.containsKey(n0_2.b(16))) {
            success.r = BundleUtils.getBundleInt(16, bundle);
        }
        if (bundle.containsKey(n0_2.b(17))) {
            success.s = BundleUtils.getBundleInt(17, bundle);
        }
        if (bundle.containsKey(n0_2.b(18))) {
            success.t = BundleUtils.getBundleInt(18, bundle);
        }
        if (bundle.containsKey(n0_2.b(19))) {
            success.u = BundleUtils.getBundleInt(19, bundle);
        }
        if (bundle.containsKey(n0_2.b(20))) {
            success.v = BundleUtils.getBundleInt(20, bundle);
        }
        if (bundle.containsKey(n0_2.b(21))) {
            success.w = BundleUtils.getBundleInt(21, bundle);
        }
        if (bundle.containsKey(n0_2.b(25))) {
            success.A = BundleUtils.getBundleInt(25, bundle);
        }
        if (bundle.containsKey(n0_2.b(26))) {
            success.B = BundleUtils.getBundleInt(26, bundle);
        }
        return success.a();
    }


    // Prefers the platform software decoders and ranks the raw MTK audio decoder last before API 26
    @Override
    public int c(final Object arg) {
        final ec.m_2 decoderInfo = (ec.m_2) arg;
        final Pattern pattern = q_2.a;
        final String name = decoderInfo.a;
        // Examples: "OMX.google.aac.decoder" gives 1. "OMX.MTK.AUDIO.DECODER.RAW" gives -1 on API
        // 25 and 0 on API 26. Any other name gives 0.
        return (name.startsWith("OMX.google") || name.startsWith("c2.android")) ? 1 : (b0_2.a < 26 && name.equals("OMX.MTK.AUDIO.DECODER.RAW")) ? -1 : 0;
    }
}
