package app.diary2;

import android.database.Cursor;
import android.os.Bundle;

import codec.CodecInfo;
import codec.CodecUtils;

import functions.Combiner;
import functions.Consumer;

import media.Bundleable;
import media.Rating;

import persistence.ChildIdComparator;

import com.google.android.datatransport.Encoding;

import util.Assertions;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * A single class whose behaviour depends on `type`. Only `apply` checks the type; the other
 * methods act the same for every instance.
 */
public final class CallbackSelector implements Combiner,  Consumer, ChildIdComparator.EventStoreCallback, CodecUtils.Ranker, Bundleable.Creator {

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
            // Type 0 yields a new empty list. Every other type expects a Cursor and yields whether
            // it has any rows.
            case 0: return new ArrayList<>();
            default:
                Encoding encoding = ChildIdComparator.ENCODING;
                return ((Cursor) param).getCount() > 0;
        }
    }

    @Override
    public void accept(Object param) {
    }

    @Override
    public int rank(Object param) {
        CodecInfo codecInfo = (CodecInfo) param;
        Pattern pattern = CodecUtils.CODEC_NAME_PATTERN;
        // Codec names starting with "OMX.google" rank 1 and all others rank 0.
        return codecInfo.name.startsWith("OMX.google") ? 1 : 0;
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        Bundleable.Creator<Rating> creator = Rating.CREATOR;
        // The keys are the base-36 forms of 0 and 1, which are "0" and "1". The stored rating type
        // must be 1, or the check fails.
        int ratingType = bundle.getInt(Integer.toString(0, 36), -1);
        Assertions.checkArgument(ratingType == 1);
        float rating = bundle.getFloat(Integer.toString(1, 36), -1F);
        // A missing rating reads as -1, which gives an unrated Rating.
        return rating == -1F ? new Rating() : new Rating(rating);
    }
}
