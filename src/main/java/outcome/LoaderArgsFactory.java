/*
 * Serves as one shared callback object for several single-method interfaces, with the final kind
 * field, set in the constructor, deciding what fromBundle rebuilds. test keeps only unread
 * notifications. fromBundle hands the bundle to one of three CREATOR objects, chosen by kind.
 */
package outcome;

import android.os.Bundle;
import android.util.JsonReader;

import au.com.dortelio.entity.NotificationEntity;

import com.google.android.datatransport.TransportScheduleCallback;

import java.io.IOException;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Predicate;

/**
 * One class implements several single-method interfaces. The kind field picks the branch in fromBundle, and
 * the shared instances cover kinds 0, 1, 2, 4, 5 and 6.
 */
public final class LoaderArgsFactory implements Consumer, Predicate, TransportScheduleCallback, Bundleable.Creator {

    public static final LoaderArgsFactory KIND_0 = new LoaderArgsFactory(0);
    public static final LoaderArgsFactory KIND_1 = new LoaderArgsFactory(1);
    public static final LoaderArgsFactory KIND_2 = new LoaderArgsFactory(2);
    public static final LoaderArgsFactory KIND_4 = new LoaderArgsFactory(4);
    public static final LoaderArgsFactory KIND_5 = new LoaderArgsFactory(5);
    public static final LoaderArgsFactory KIND_6 = new LoaderArgsFactory(6);

    /**
     * Set once per instance; the shared KIND_ constants fix its value, and fromBundle is the only
     * method that reads it.
     */
    public final int kind;

    @Override
    public void accept(Object value) {
        Throwable throwable = (Throwable) value;
    }

    @Override
    public boolean test(Object value) {
        // Returns true for unread entries, so used as a filter it drops read notifications; a
        // value that isn't a NotificationEntity throws ClassCastException.
        return !((NotificationEntity) value).isRead();
    }

    // Rebuilds the entry matching this kind from its bundle fields
    @Override
    public Bundleable fromBundle(Bundle bundle) {
        switch (kind) {
            case 3:
                // Kind 3 has no shared constant, so this branch runs only for an instance built
                // directly with 3.
                return DeviceInfo.CREATOR.fromBundle(bundle);
            case 4:
                return Tracks.Group.CREATOR.fromBundle(bundle);
            default:
                // Every kind other than 3 and 4 lands here.
                return AdPlaybackState.AdGroup.CREATOR.fromBundle(bundle);
        }
    }

    public LoaderArgsFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSchedule(Exception e) {
    }
}
