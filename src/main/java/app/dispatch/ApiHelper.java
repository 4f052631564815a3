/*
 * Bundles several unrelated library callbacks into one final class, so that shared instances can
 * serve player, extractor, task, version and JSON hooks. Only apply() reads kind: kind 0 calls
 * g0() on a SupportSQLiteDatabase argument, and any other kind returns an empty JSON response
 * body. The other methods ignore kind, so all seven preset instances act the same there, and no
 * method changes state.
 */
package app.dispatch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.Base64;
import android.util.JsonReader;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoTimeoutException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.util.ListenerSet;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Objects;
import io.reactivex.rxjava3.functions.Function;

public final class ApiHelper implements androidx.arch.core.util.Function, Function, ListenerSet.Event, ExtractorsFactory, LibraryVersionComponent.VersionExtractor, nh.a_2.a_3, Continuation {
    /**
     * Preset instances for kinds 1 to 7, so each of them takes the default branch of apply().
     */
    public static final ApiHelper KIND_ONE = new ApiHelper(1);
    public static final ApiHelper KIND_TWO = new ApiHelper(2);
    public static final ApiHelper KIND_THREE = new ApiHelper(3);
    public static final ApiHelper KIND_FOUR = new ApiHelper(4);
    public static final ApiHelper KIND_FIVE = new ApiHelper(5);
    public static final ApiHelper KIND_SIX = new ApiHelper(6);
    public static final ApiHelper KIND_SEVEN = new ApiHelper(7);
    public final int kind;

    public ApiHelper(final int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(final Object o) {
        switch (kind) {
            case 0: {
                return ((androidx.sqlite.db.SupportSQLiteDatabase) o).g0();
            }
            default: {
                // Fallback: an empty JSON body
                okhttp3.MediaType mediaType = okhttp3.MediaType.parse("application/json; charset=utf-8");
                Charset charset = kotlin.text.Charsets.UTF_8;
                if (mediaType != null) {
                    // charset(null) returns the charset declared in the media type, or null when
                    // there is none; in that case the type is parsed again with a charset
                    // parameter appended, and UTF-8 stays in use.
                    final Charset resolved = mediaType.charset(null);
                    if (resolved == null) {
                        mediaType = okhttp3.MediaType.parse(mediaType + "; charset=utf-8");
                    } else {
                        charset = resolved;
                    }
                }
                // Writing the empty range 0..0 leaves the buffer empty, so the content length
                // passed as buffer.size() is 0.
                final okio.Buffer buffer = new okio.Buffer();
                buffer.writeString("", 0, 0, charset);
                return okhttp3.ResponseBody.create(buffer, mediaType, buffer.size());
            }
        }
    }

    @Override
    public void invoke(final Object o) {
        final Player.Listener listener = (Player.Listener) o;
        // A new exception is built on each call, so every listener notified gets its own instance.
        listener.onPlayerError(ExoPlaybackException.createForUnexpected(
                new ExoTimeoutException(ExoTimeoutException.TIMEOUT_OPERATION_RELEASE), 1003));
    }

    @Override
    public Extractor[] createExtractors() {
        // A new array on each call, holding only an ADTS extractor, so every source opened through
        // this factory is parsed as ADTS.
        return new Extractor[] { new AdtsExtractor() };
    }

    @Override
    public Object then(final Task task) {
        // The task's result and failure are both ignored; the continuation yields the boxed
        // integer -1.
        return -1;
    }

    @Override
    public String extract(final Object o) {
        final ApplicationInfo applicationInfo = ((Context) o).getApplicationInfo();
        // A Context without ApplicationInfo yields an empty string; otherwise the target SDK level
        // is returned in decimal, e.g. 33 becomes "33".
        if (applicationInfo != null) {
            return String.valueOf(applicationInfo.targetSdkVersion);
        }
        return "";
    }

    @Override
    public Object a(final JsonReader jsonReader) throws IOException {
        // The reader must sit at the start of an object. Fields may come in any order, and a
        // repeated key keeps its last value.
        jsonReader.beginObject();
        Long baseAddress = null;
        Long size = null;
        String name = null;
        String uuid = null;
        while (jsonReader.hasNext()) {
            switch (JsonKeys.nextKey(jsonReader)) {
                case "name": {
                    name = jsonReader.nextString();
                    Objects.requireNonNull(name, "Null name");
                    continue;
                }
                case "size": {
                    size = jsonReader.nextLong();
                    continue;
                }
                case "uuid": {
                    // The uuid value is Base64 text without line wraps, decoded with the mh.a0_2.a
                    // charset; uuid is optional and stays null when absent.
                    final byte[] decoded = Base64.decode(jsonReader.nextString(), Base64.NO_WRAP);
                    uuid = new String(decoded, mh.a0_2.a);
                    continue;
                }
                case "baseAddress": {
                    baseAddress = jsonReader.nextLong();
                    continue;
                }
                default: {
                    // Unknown keys are skipped along with their whole value, nested or not, which
                    // keeps the reader in step with the next key.
                    jsonReader.skipValue();
                    continue;
                }
            }
        }
        jsonReader.endObject();
        // Missing required fields are collected in a fixed order; e.g. with only size present the
        // message reads "Missing required properties: baseAddress name".
        String missing;
        if (baseAddress == null) {
            missing = " baseAddress";
        } else {
            missing = "";
        }
        if (size == null) {
            missing = missing + " size";
        }
        if (name == null) {
            missing = missing + " name";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return new mh.n_2(baseAddress, size, name, uuid, null);
    }

    @Override
    public Extractor[] createExtractors(final Uri uri, final Map map) {
        // The URI and response headers are ignored; the result is the same ADTS-only array.
        return createExtractors();
    }
}
