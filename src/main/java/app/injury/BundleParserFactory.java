package app.injury;

import android.net.Uri;
import android.os.Bundle;
import android.util.JsonReader;

import java.io.IOException;
import java.util.Map;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * One instance serves several interfaces. kind changes behaviour only in fromBundle. The copied
 * Crashlytics JSON parser (a) reaches no public API and is left out (README).
 */
public final class BundleParserFactory implements Consumer, Bundleable.Creator, ExtractorsFactory {
    /**
     * None of the shared constants has kind 1, so they all take the default branch of fromBundle.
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
    public Extractor[] createExtractors(Uri uri, Map map) {
        return createExtractors();
    }

    @Override
    public Extractor[] createExtractors() {
        return new Extractor[]{new Mp4Extractor()};
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        switch (this.kind) {
            case 1:
                return Tracks.CREATOR.fromBundle(bundle);
            default:
                return AdPlaybackState.CREATOR.fromBundle(bundle);
        }
    }
}
