/*
 * Puts four unrelated single-method callbacks in one stateless class. The first is a JSON reader
 * that builds a filename-and-contents record. The second is an extractor factory that yields one
 * AC-3 extractor, the third a consumer that discards its input, and the fourth a bundle creator
 * that rebuilds audio attributes. No fields are kept, so any instance can fill any of these roles.
 */
package app.medication;

import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;
import io.reactivex.rxjava3.functions.Consumer;

public final class MediaFileAdapter implements Consumer, Bundleable.Creator, ExtractorsFactory, nh.a_2.a_3 {

    public MediaFileAdapter(int i) {
    }

    /**
     * Reads one JSON object, keeping the last "filename" string and the decoded "contents" and
     * skipping other keys. If either is absent it throws, e.g. an object with only filename gives
     * "Missing required properties: contents".
     */
    @Override
    public Object a(JsonReader jsonReader) throws IOException {
        String str = null;
        byte[] bArr = null;
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            Objects.requireNonNull(nextName);
            if (nextName.equals("filename")) {
                str = jsonReader.nextString();
                Objects.requireNonNull(str, "Null filename");
            }
            else if (!nextName.equals("contents")) {
                jsonReader.skipValue();
            }
            else {
                // Flag 2 is Base64.NO_WRAP. Malformed Base64 makes decode throw
                // IllegalArgumentException.
                bArr = Base64.decode(jsonReader.nextString(), 2);
                Objects.requireNonNull(bArr, "Null contents");
            }
        }
        jsonReader.endObject();

        // Each missing key is appended with a leading space, so an empty string means both were
        // found.
        String str2 = "";

        if (str == null) {
            str2 = str2 + " filename";
        }

        if (bArr == null) {
            str2 = str2 + " contents";
        }

        if (str2.isEmpty()) {
            return new mh.f_2(str, bArr, null);
        }

        throw new IllegalStateException("Missing required properties:" + str2);
    }

    @Override
    public Extractor[] createExtractors() {
        return new Extractor[]{new Ac3Extractor()};
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return createExtractors();
    }

    @Override
    public void accept(Object obj) {
        // Errors are ignored.
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        return AudioAttributes.CREATOR.fromBundle(bundle);
    }

    public static final MediaFileAdapter fileAdapter = new MediaFileAdapter(0);
    public static final MediaFileAdapter fileAdapterV2 = new MediaFileAdapter(2);
    public static final MediaFileAdapter fileAdapterV3 = new MediaFileAdapter(3);
}
