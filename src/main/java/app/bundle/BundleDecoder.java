/*
 * Lets one object serve as several callbacks, chosen by the constructor's type code. As a consumer
 * it discards every value it receives. As a bundle creator it rebuilds either a player position or
 * a track selection override. As an extractor factory it always yields a single AMR extractor.
 */
package app.bundle;

import android.net.Uri;
import android.os.Bundle;

import au.com.dortelio.entity.BaseEntity;

import java.util.Map;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.amr.AmrExtractor;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The type given to the constructor picks the branch taken in b and fromBundle; createExtractors
 * ignores it.
 */
public final class BundleDecoder implements Consumer,
        Bundleable.Creator,
        ExtractorsFactory {

    /**
     * Shared instances exist for types 0, 1, 2 and 4; any other type value needs a new instance.
     */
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
    public Extractor[] createExtractors() {
        // A new array and a new AmrExtractor are built on each call, so no two callers share one
        // extractor.
        return new Extractor[] { new AmrExtractor() };
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // The URI and map are ignored, so the result is the same as from the no-argument form.
        return createExtractors();
    }

    @Override
    public void accept(Object object) {
        // The received value is ignored in every variant.
        switch (type) {
            case 0: {
                // The cast still throws ClassCastException if type 0 receives something that is
                // not a Throwable.
                Throwable error = (Throwable) object;
                return;
            }
            default: {
                // Every type other than 0 expects a BaseEntity; any other value fails here with
                // ClassCastException.
                BaseEntity baseEntity = (BaseEntity) object;
                return;
            }
        }
    }

    @Override
    public Bundleable fromBundle(final Bundle bundle) {
        // Type 2 rebuilds a Player.PositionInfo; every other type, for example 0, 1 or 4, rebuilds
        // a SelectionOverride.
        switch (type) {
            case 2:
                return Player.PositionInfo.CREATOR.fromBundle(bundle);
            default:
                return DefaultTrackSelector.SelectionOverride.CREATOR.fromBundle(bundle);
        }
    }
}
