package app.splash;

import android.database.Cursor;
import android.os.Bundle;

import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import java.nio.charset.Charset;


import kotlin.jvm.internal.Intrinsics;

import mh.a0_2;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.PlaybackException;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Multi-purpose handler; type only matters in apply, where 1 advances a cursor and every other
 * type returns UTF-8 bytes.
 */
public final class ConverterAndErrorHandler implements Consumer, SQLiteEventStore.Function, Bundleable.Creator, Transformer {
    public static final ConverterAndErrorHandler bytesConverter;
    public static final ConverterAndErrorHandler utf8Converter;
    public final int type;

    static {
        bytesConverter = new ConverterAndErrorHandler(0);
        utf8Converter = new ConverterAndErrorHandler(3);
    }

    public ConverterAndErrorHandler(int type) {
        this.type = type;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
        // The error itself is not used; only the tag argument is checked.
        Intrinsics.checkNotNullParameter("deletePrivateMediaFolder", "tag");
    }

    @Override // Bundleable.Creator
    public final Bundleable fromBundle(Bundle bundle) {
        return PlaybackException.CREATOR.fromBundle(bundle);
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.type) {
            case 1:
                // True while the cursor moved to another row, false once past the last.
                return Boolean.valueOf(((Cursor) obj).moveToNext());
            default:
                return qh.a_2.b.h((a0_2) obj).getBytes(Charset.forName("UTF-8"));
        }
    }
}
