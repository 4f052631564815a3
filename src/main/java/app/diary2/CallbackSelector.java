/*
 * One class stands in for several small callbacks, picked by the int tag set in the constructor.
 * As an RxJava Function, tag 0 yields a fresh empty ArrayList and every other tag reports whether
 * a Cursor has rows. The accept, rank and fromBundle methods ignore the tag.
 */
package app.diary2;

import android.database.Cursor;
import android.os.Bundle;

import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Consumer;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.PercentageRating;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;

import java.util.ArrayList;

public final class CallbackSelector implements Function,  Consumer, Bundleable.Creator {

    public static final CallbackSelector EMPTY_LIST_FALLBACK;
    public static final CallbackSelector HAS_ROWS;
    public static final CallbackSelector CODEC_CHECK;
    public static final CallbackSelector BUNDLE_RESTORER;
    public static final CallbackSelector BUNDLE_RESTORER_ALT;

    static {
        EMPTY_LIST_FALLBACK = new CallbackSelector(0);
        HAS_ROWS = new CallbackSelector(1);
        CODEC_CHECK = new CallbackSelector(2);
        BUNDLE_RESTORER = new CallbackSelector(3);
        BUNDLE_RESTORER_ALT = new CallbackSelector(4);
    }

    public final int type;

    public CallbackSelector(int type) {
        this.type = type;
    }

    @Override
    public Object apply(Object param) {
        switch (type) {
            case 0: return new ArrayList<>();
            default:
                // Every tag except 0 reaches this cast, so param must be a Cursor. A cursor with 0
                // rows gives false, and one with 3 rows gives true.
                return ((Cursor) param).getCount() > 0;
        }
    }

    @Override
    public void accept(Object param) {
    }

    public int rank(Object param) {
        MediaCodecInfo codecInfo = (MediaCodecInfo) param;
        // Codec names starting with OMX.google score 1 and all others score 0.
        return codecInfo.name.startsWith("OMX.google") ? 1 : 0;
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        return PercentageRating.CREATOR.fromBundle(bundle);
    }
}
