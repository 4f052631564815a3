package app.bundle;

import android.net.Uri;
import android.os.Bundle;

import au.com.dortelio.entity.BaseEntity;

import dd.f_2;

import java.util.Map;
import java.util.Objects;

import ob.g_2;
import ob.m0_2;
import ob.z0_2;

import tb.i_2;
import tb.m_2;
import tb.n_2;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The type given to the constructor picks the branch taken in b and g; d and h ignore it.
 */
public final class BundleDecoder implements Consumer,
        g_2.a_2,
        n_2 {

    public static final BundleDecoder ZERO_DECODER = new BundleDecoder(0);
    public static final BundleDecoder ONE_DECODER = new BundleDecoder(1);
    public static final BundleDecoder TWO_DECODER = new BundleDecoder(2);
    public static final BundleDecoder FOUR_DECODER = new BundleDecoder(4);

    // Selects which of the merged behaviours this instance has.
    public final int type;

    public BundleDecoder(int type) {
        this.type = type;
    }

    @Override
    public i_2[] d() {
        // Every call returns a new one-element array, whatever the type.
        return new i_2[] { new ub.a_2(0) };
    }

    @Override
    public i_2[] h(Uri uri, Map map) {
        return m_2.a(this, uri, map);
    }

    @Override
    public void accept(Object object) {
        // The received value is ignored in every variant.
        switch (type) {
            case 0: {
                Throwable error = (Throwable) object;
                return;
            }
            default: {
                BaseEntity baseEntity = (BaseEntity) object;
                return;
            }
        }
    }

    @Override
    public g_2 g(final Bundle bundle) {
        switch (type) {
            case 2:
                // Absent int keys read as -1 and absent longs as -9223372036854775807
                // (Long.MIN_VALUE + 1), so a missing field is not read as zero.
                return new z0_2.f_2(null, bundle.getInt(z0_2.f_2.a(0), -1),
                        fd.b_2.c(m0_2.A, bundle.getBundle(z0_2.f_2.a(1))),
                        null, bundle.getInt(z0_2.f_2.a(2), -1),
                        bundle.getLong(z0_2.f_2.a(3), -9223372036854775807L),
                        bundle.getLong(z0_2.f_2.a(4), -9223372036854775807L),
                        bundle.getInt(z0_2.f_2.a(5), -1),
                        bundle.getInt(z0_2.f_2.a(6), -1));
            default: {
                int groupIndex = bundle.getInt(f_2.f_3.a(0), -1);
                int[] tracks = bundle.getIntArray(f_2.f_3.a(1));
                int trackType = bundle.getInt(f_2.f_3.a(2), -1);
                // Absent keys default to -1, so the check gets false when either index is missing.
                fd.a_2.a(groupIndex >= 0 && trackType >= 0);
                // getIntArray returns null for an absent key, so a bundle without tracks stops
                // here with NullPointerException.
                Objects.requireNonNull(tracks);
                return new f_2.f_3(groupIndex, tracks, trackType);
            }
        }
    }
}
