/*
 * Reads the next property name from an Android JsonReader, throwing NullPointerException rather
 * than returning null.
 */
package app.dispatch;

import android.util.JsonReader;

import java.io.IOException;
import java.util.Objects;

public final class JsonNameReader {
    public static String readNextName(JsonReader jsonReader) throws IOException {
        String str = jsonReader.nextName();
        Objects.requireNonNull(str);
        return str;
    }
}
