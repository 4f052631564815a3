/*
 * Gathers several small callback roles in one class: it joins two lists as an RxJava BiFunction,
 * supplies an extractor set holding one Ogg extractor, rebuilds playback exceptions from a Bundle,
 * and serves as a listener-set iteration callback. The six shared constants differ only in the
 * number passed to a constructor that drops it, so any of them can stand in for another. No method
 * reads or writes instance state, so one instance can fill every role at once.
 */
package app.childcare.api;

import android.net.Uri;
import android.os.Bundle;
import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import io.reactivex.rxjava3.functions.BiFunction;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;

public final class Converter implements BiFunction, Bundleable.Creator, ListenerSet.IterationFinishedEvent, ExtractorsFactory {

    public static final Converter KIND_0 = new Converter(0);
    public static final Converter KIND_1 = new Converter(1);
    public static final Converter KIND_2 = new Converter(2);
    public static final Converter KIND_3 = new Converter(3);
    public static final Converter KIND_4 = new Converter(4);
    public static final Converter KIND_5 = new Converter(5);

    // The kind is not kept; every instance behaves the same
    public Converter(int kind) {}

    @Override
    public Object apply(Object o1, Object o2) {
        // Both arguments must be Lists; anything else fails here with a ClassCastException, and a
        // null argument makes addAll throw a NullPointerException.
        List<Object> usrs1 = (List<Object>) o1, usrs2 = (List<Object>) o2;
        // A new list is built so neither input changes, with the first list's elements first: for
        // example [a, b] and [c] give [a, b, c].
        List<Object> usrs = new ArrayList<>();
        usrs.addAll(usrs1);
        usrs.addAll(usrs2);

        return usrs;
    }

    @Override
    public Extractor[] createExtractors() {
        // Each call builds a fresh array with a new extractor, so two callers never get the same
        // extractor instance.
        return new Extractor[]{new OggExtractor()};
    }

    @Override
    public void invoke(Object listener, FlagSet flags) {
        // Only checks the listener's type
        AnalyticsListener typedListener = (AnalyticsListener) listener;
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        try {
            // Decoding is left wholly to the playback exception's own creator.
            return ExoPlaybackException.CREATOR.fromBundle(bundle);
        } catch (Throwable thrown) {
            // Any failure from fromBundle, checked or not, propagates unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // The URI and the map are ignored, so the result matches the no-argument form.
        return createExtractors();
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so no check runs and the original throwable is
        // thrown as is; at the call site T is inferred as RuntimeException, so no throws clause is
        // needed.
        throw (T) thrown;
    }
}
