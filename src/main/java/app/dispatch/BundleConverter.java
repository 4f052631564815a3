/*
 * Acts as several small callbacks in one class, chosen by the kind fixed at construction: a
 * Function that reads a SQLite database's attached databases, a Consumer that drops its input, a
 * Bundleable creator that rebuilds a Format or Cue from a Bundle, an extractors factory offering
 * one MPEG program stream extractor, and a version extractor that reports the app's minimum SDK
 * level. The constants expose shared instances for kinds 0 to 7. Only apply and fromBundle switch
 * on kind; the other methods behave the same for every instance.
 */
package app.dispatch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.PsExtractor;
import com.google.android.exoplayer2.text.Cue;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Consumer;
import androidx.sqlite.db.SupportSQLiteDatabase;
import com.google.firebase.platforminfo.LibraryVersionComponent;

public final class BundleConverter implements androidx.arch.core.util.Function, Function, Consumer, Bundleable.Creator, ExtractorsFactory,
        LibraryVersionComponent.VersionExtractor {
    /**
     * Kind 0 is the only kind for which apply reads attached databases, and kind 3 the only one
     * fromBundle treats as a Format; the other constants fall to the defaults.
     */
    public static final BundleConverter MAPPER = new BundleConverter(0);
    public static final BundleConverter ERROR_HANDLER = new BundleConverter(1);
    public static final BundleConverter SOURCE_MAPPER = new BundleConverter(2);
    public static final BundleConverter BUNDLE_PARSER = new BundleConverter(3);
    public static final BundleConverter ALT_PARSER = new BundleConverter(4);
    public static final BundleConverter ALT_ADAPTER = new BundleConverter(5);
    public static final BundleConverter ALT_READER = new BundleConverter(6);
    public static final BundleConverter ALT_PROVIDER = new BundleConverter(7);
    /**
     * Set once in the constructor and read by apply and fromBundle.
     */
    public final int kind;

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // The argument must be a SupportSQLiteDatabase or the cast throws
                // ClassCastException.
                return ((SupportSQLiteDatabase) obj).getAttachedDbs();
            default:
                // Any error is replaced by an empty list.
                return new ArrayList<>();
        }
    }

    @Override
    public Extractor[] createExtractors() {
        // Builds a new array and extractor on each call, so callers never share extractor state.
        return new Extractor[]{new PsExtractor()};
    }

    @Override
    public String extract(Object obj) {
        ApplicationInfo applicationInfo = ((Context) obj).getApplicationInfo();
        // ApplicationInfo.minSdkVersion exists only from API 24, so on older devices, or when the
        // info is null, the result is an empty string rather than a number.
        return applicationInfo != null && Build.VERSION.SDK_INT >= 24 ? String.valueOf(applicationInfo.minSdkVersion)
                : "";
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // Kind 3 rebuilds a Format; every other kind, 0 included, rebuilds a Cue.
        switch (this.kind) {
            case 3:
                return Format.CREATOR.fromBundle(bundle);
            default:
                return Cue.CREATOR.fromBundle(bundle);
        }
    }

    public BundleConverter(int i) {
        this.kind = i;
    }

    @Override
    public void accept(Object obj) {
        // Errors are ignored.
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // The URI and the response headers are not needed to choose the extractors.
        return createExtractors();
    }
}
