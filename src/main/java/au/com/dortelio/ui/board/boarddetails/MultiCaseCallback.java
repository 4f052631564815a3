/*
 * One class implements several single-method callback interfaces, and each static instance is
 * fixed to one behaviour through kind. apply branches on kind: kind 1 maps any error to a fresh
 * empty list, and kind 2 turns cursor rows into TransportContext objects. Every other kind
 * serialises a MessagingClientEventExtension to bytes. The remaining methods do not read kind:
 * they delegate to library defaults or rank decoder names.
 */
package au.com.dortelio.ui.board.boarddetails;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Base64;

import au.com.dortelio.entity.DiaryEntity;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;


import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

public final class MultiCaseCallback implements Consumer, Function, Bundleable.Creator, DrmSessionManager.DrmSessionReference, Transformer {
    /**
     * Only kinds 1 and 2 have their own branch in apply; instances 0 and 3 through 6 all share the
     * default branch.
     */
    public static final MultiCaseCallback INSTANCE_6 = new MultiCaseCallback(6);
    public static final MultiCaseCallback INSTANCE_5 = new MultiCaseCallback(5);
    public static final MultiCaseCallback INSTANCE_4 = new MultiCaseCallback(4);
    public static final MultiCaseCallback INSTANCE_3 = new MultiCaseCallback(3);
    public static final MultiCaseCallback INSTANCE_2 = new MultiCaseCallback(2);
    public static final MultiCaseCallback INSTANCE_1 = new MultiCaseCallback(1);
    public static final MultiCaseCallback INSTANCE_0 = new MultiCaseCallback(0);
    /** Kind 1 typed for Single.onErrorReturn on a list request: a failure gives an empty list. */
    @SuppressWarnings("unchecked")
    public static final Function<Throwable, List<DiaryEntity>> INSTANCE = (Function<Throwable, List<DiaryEntity>>) (Function) INSTANCE_1;

    // Selects which behaviour of apply() this instance provides
    public final int kind;

    public MultiCaseCallback(final int kind) {
        this.kind = kind;
    }

    @Override
    public void release() {
        // Passes the release through to the library's EMPTY reference, which holds no session.
        DrmSessionManager.DrmSessionReference.EMPTY.release();
    }

    @Override
    public void accept(final Object arg) {
        // The argument is cast and discarded, so any non-Throwable argument throws
        // ClassCastException.
        final Throwable error = (Throwable) arg;
    }

    @Override
    public Object apply(final Object arg) {
        switch (this.kind) {
            case 1: {
                final Throwable error = (Throwable) arg;
                // A new list is built on each call, so separate error recoveries never share one
                // mutable list.
                return new ArrayList<>();
            }

            case 2: {
                final Cursor cursor = (Cursor) arg;
                final ArrayList list = new ArrayList<>();
                // Walks from the cursor's current position to the end; an empty cursor gives an
                // empty list. Columns 1 to 3 are read and column 0 is skipped.
                while (cursor.moveToNext()) {
                    final TransportContext.Builder aBuilder = TransportContext.builder();
                    aBuilder.setBackendName(cursor.getString(1));
                    // The stored integer is converted back to a Priority value through
                    // PriorityMapping.
                    aBuilder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)));
                    final String path = cursor.getString(3);
                    // A null column leaves the extras null; otherwise the text is decoded with
                    // Base64 flag 0 (DEFAULT).
                    final byte[] logoImage = (path == null) ? null : Base64.decode(path, 0);
                    aBuilder.setExtras(logoImage);
                    list.add(aBuilder.build());
                }
                return list;
            }

            default: {
                final MessagingClientEventExtension value = (MessagingClientEventExtension) arg;
                // A null argument throws NullPointerException here rather than inside toByteArray.
                Objects.requireNonNull(value);
                return value.toByteArray();
            }
        }
    }


    @Override
    public Bundleable fromBundle(final Bundle bundle) {
        // Ignores kind and always builds MediaMetadata from the bundle.
        return MediaMetadata.CREATOR.fromBundle(bundle);
    }


    // Prefers the platform software decoders and ranks the raw MTK audio decoder last before API 26
    public int c(final Object arg) {
        // For example, "c2.android.aac.decoder" gives 1. "OMX.MTK.AUDIO.DECODER.RAW" gives -1 on
        // SDK 25 but 0 on SDK 26. Any other name gives 0.
        final MediaCodecInfo decoderInfo = (MediaCodecInfo) arg;
        final String name = decoderInfo.name;
        return (name.startsWith("OMX.google") || name.startsWith("c2.android")) ? 1 : (Util.SDK_INT < 26 && name.equals("OMX.MTK.AUDIO.DECODER.RAW")) ? -1 : 0;
    }
}
