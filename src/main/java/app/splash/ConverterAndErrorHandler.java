package app.splash;

import android.database.Cursor;
import android.os.Bundle;

import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import java.nio.charset.Charset;


import kotlin.jvm.internal.Intrinsics;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.PlaybackException;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Multi-purpose handler: an error consumer and ExoPlayer's PlaybackException creator. The copied
 * library transforms it also held (a datatransport cursor step, a Crashlytics report to UTF-8
 * bytes) reach no public API and are left out (README).
 */
public final class ConverterAndErrorHandler implements Consumer, Bundleable.Creator {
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
}
