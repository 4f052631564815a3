package app.bundle;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;
import java.util.Map;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * One instance implements several callback interfaces; the type given to the constructor picks the
 * branch taken in b and fromBundle. The copied datatransport cursor function (apply) reaches no
 * public API and is left out (README).
 */
public final class ParcelDecoder implements Consumer,
        Bundleable.Creator,
        ExtractorsFactory,
        Id3Decoder.FramePredicate {

    /**
     * Shared instances exist for types 0, 1, 2 and 5 only; types 3 and 6, which fromBundle handles, need a
     * new instance.
     */
    public static final ParcelDecoder ZERO_DECODER = new ParcelDecoder(0);
    public static final ParcelDecoder ONE_DECODER = new ParcelDecoder(1);
    public static final ParcelDecoder TWO_DECODER = new ParcelDecoder(2);
    public static final ParcelDecoder FIVE_DECODER = new ParcelDecoder(5);

    // Selects which of the merged behaviours this instance has.
    public final int type;

    public ParcelDecoder(int type) {
        this.type = type;
    }

    @Override
    public boolean evaluate(int i, int i1, int i2, int i3, int i4) {
        // Always answers false, whatever the five arguments are.
        return false;
    }

    @Override
    public void accept(Object object) {
        // The received value is ignored in every variant.
        switch (type) {
            case 0: {
                List list = (List) object;
                return;
            }
            default: {
                Throwable error = (Throwable) object;
                return;
            }
        }
    }

    @Override
    public Bundleable fromBundle(final Bundle bundle) {
        switch (type) {
            case 3:
                return Player.Commands.CREATOR.fromBundle(bundle);
            case 6:
                return DefaultTrackSelector.Parameters.CREATOR.fromBundle(bundle);
            default:
                return VideoSize.CREATOR.fromBundle(bundle);
        }
    }

    @Override
    public Extractor[] createExtractors() {
        return ExtractorsFactory.EMPTY.createExtractors();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return createExtractors();
    }
}
