package app.dispatch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import drm.DrmData;
import extractor.Extractor;
import extractor.ExtractorFactory;
import extractor.ExtractorFactoryDefaults;
import formats.StreamExtractor;
import json.JsonParsers;
import mapping.Mapper;
import media.BundleStorable;
import media.SettingsAdapter;
import metadata.MetadataEntries;
import rx.Combiner;
import rx.Consumer;
import sqlite.ActionCallback;
import support.BundleHelper;
import support.Platform;
import text.Caption;
import versions.LibraryVersions;

/**
 * One class backs many interfaces; kind, fixed per shared instance, picks what apply and
 * fromBundle do.
 */
public final class BundleConverter implements Mapper, Combiner, Consumer, BundleStorable.Creator, ExtractorFactory,
        LibraryVersions.Extractor, JsonParsers.ElementReader {
    public static final BundleConverter MAPPER = new BundleConverter(0);
    public static final BundleConverter ERROR_HANDLER = new BundleConverter(1);
    public static final BundleConverter SOURCE_MAPPER = new BundleConverter(2);
    public static final BundleConverter BUNDLE_PARSER = new BundleConverter(3);
    public static final BundleConverter ALT_PARSER = new BundleConverter(4);
    public static final BundleConverter ALT_ADAPTER = new BundleConverter(5);
    public static final BundleConverter ALT_READER = new BundleConverter(6);
    public static final BundleConverter ALT_PROVIDER = new BundleConverter(7);
    public final int kind;

    @Override
    public Object apply(Object obj) {
        // Only kind 0 reads its input; every other kind ignores it and returns a new empty list.
        switch (this.kind) {
            case 0:
                return ((ActionCallback) obj).fetch();
            default:
                // Any error is replaced by an empty list.
                return new ArrayList<>();
        }
    }

    @Override
    public Extractor[] createExtractors() {
        return new Extractor[]{new StreamExtractor()};
    }

    @Override
    public String extract(Object obj) {
        ApplicationInfo applicationInfo = ((Context) obj).getApplicationInfo();
        // ApplicationInfo.minSdkVersion exists only from API 24, so older platforms or a missing
        // ApplicationInfo give an empty string.
        return applicationInfo != null && Build.VERSION.SDK_INT >= 24 ? String.valueOf(applicationInfo.minSdkVersion)
                : "";
    }

    @Override
    public BundleStorable fromBundle(Bundle bundle) {
        int kind = this.kind;
        boolean hasWindowColor = true;
        // Kind 3 rebuilds a SettingsAdapter; every other kind, 0 included, rebuilds a Caption.
        switch (kind) {
            case 3: {
                SettingsAdapter defaults = SettingsAdapter.DEFAULT;
                SettingsAdapter.Builder builder = new SettingsAdapter.Builder();
                // The class loader must be set before any getParcelable call so that
                // MetadataEntries and DrmData can be unmarshalled.
                if (bundle != null) {
                    ClassLoader classLoader = BundleHelper.class.getClassLoader();
                    int sdkInt = Platform.sdkInt;
                    bundle.setClassLoader(classLoader);
                }
                String id = bundle.getString(SettingsAdapter.keyForField(0));
                SettingsAdapter fallback = SettingsAdapter.DEFAULT;
                // Each absent key, or a null string, falls back to the matching field of
                // SettingsAdapter.DEFAULT.
                builder.id = SettingsAdapter.defaultIfNull(id, fallback.id);
                builder.label = SettingsAdapter.defaultIfNull(bundle.getString(SettingsAdapter.keyForField(1)),
                        fallback.label);
                builder.language = SettingsAdapter.defaultIfNull(bundle.getString(SettingsAdapter.keyForField(2)),
                        fallback.language);
                builder.selectionFlags = bundle.getInt(SettingsAdapter.keyForField(3), fallback.selectionFlags);
                builder.roleFlags = bundle.getInt(SettingsAdapter.keyForField(4), fallback.roleFlags);
                builder.averageBitrate = bundle.getInt(SettingsAdapter.keyForField(5), fallback.averageBitrate);
                builder.peakBitrate = bundle.getInt(SettingsAdapter.keyForField(6), fallback.peakBitrate);
                builder.codecs = SettingsAdapter.defaultIfNull(bundle.getString(SettingsAdapter.keyForField(7)),
                        fallback.codecs);
                builder.metadata = SettingsAdapter.defaultIfNull(
                        (MetadataEntries) bundle.getParcelable(SettingsAdapter.keyForField(8)), fallback.metadata);
                builder.containerMimeType = SettingsAdapter.defaultIfNull(
                        bundle.getString(SettingsAdapter.keyForField(9)), fallback.containerMimeType);
                builder.sampleMimeType = SettingsAdapter.defaultIfNull(
                        bundle.getString(SettingsAdapter.keyForField(10)), fallback.sampleMimeType);
                builder.maxInputSize = bundle.getInt(SettingsAdapter.keyForField(11), fallback.maxInputSize);
                ArrayList<byte[]> initializationData = new ArrayList<>();
                int index = 0;
                // Entries are stored under "<key>_<index in base 36>" until the first missing one.
                while (true) {
                    String prefix = SettingsAdapter.keyForField(12);
                    // For example, index 9 gives "9", index 10 gives "a", index 35 gives "z" and
                    // index 36 gives "10".
                    String indexKey = Integer.toString(index, 36);
                    // Only the builder's starting size depends on capacity; the key text comes
                    // from the appends alone.
                    int capacity = String.valueOf(indexKey).length() + (String.valueOf(prefix).length() + 1);
                    byte[] entry = bundle.getByteArray(new StringBuilder(capacity).append(prefix).append("_")
                            .append(indexKey).toString());
                    // The first missing index ends the list, so entries after a gap are never
                    // read. With no entries the list is left empty.
                    if (entry == null) {
                        builder.initializationData = initializationData;
                        // drmInitData and projectionData have no fallback, so a missing key leaves
                        // them null.
                        builder.drmInitData = (DrmData) bundle.getParcelable(SettingsAdapter.keyForField(13));
                        String offsetKey = SettingsAdapter.keyForField(14);
                        SettingsAdapter laterDefaults = SettingsAdapter.DEFAULT;
                        builder.subsampleOffsetUs = bundle.getLong(offsetKey, laterDefaults.subsampleOffsetUs);
                        builder.width = bundle.getInt(SettingsAdapter.keyForField(15), laterDefaults.width);
                        builder.height = bundle.getInt(SettingsAdapter.keyForField(16), laterDefaults.height);
                        builder.frameRate = bundle.getFloat(SettingsAdapter.keyForField(17), laterDefaults.frameRate);
                        builder.rotationDegrees = bundle.getInt(SettingsAdapter.keyForField(18),
                                laterDefaults.rotationDegrees);
                        builder.pixelWidthHeightRatio = bundle.getFloat(SettingsAdapter.keyForField(19),
                                laterDefaults.pixelWidthHeightRatio);
                        builder.projectionData = bundle.getByteArray(SettingsAdapter.keyForField(20));
                        builder.stereoMode = bundle.getInt(SettingsAdapter.keyForField(21), laterDefaults.stereoMode);
                        builder.colorInfo = BundleHelper.restoreNullable(com.google.android.exoplayer2.video.a_2.A,
                                bundle.getBundle(SettingsAdapter.keyForField(22)));
                        builder.channelCount = bundle.getInt(SettingsAdapter.keyForField(23),
                                laterDefaults.channelCount);
                        builder.sampleRate = bundle.getInt(SettingsAdapter.keyForField(24), laterDefaults.sampleRate);
                        builder.pcmEncoding = bundle.getInt(SettingsAdapter.keyForField(25),
                                laterDefaults.pcmEncoding);
                        builder.encoderDelay = bundle.getInt(SettingsAdapter.keyForField(26),
                                laterDefaults.encoderDelay);
                        builder.encoderPadding = bundle.getInt(SettingsAdapter.keyForField(27),
                                laterDefaults.encoderPadding);
                        builder.accessibilityChannel = bundle.getInt(SettingsAdapter.keyForField(28),
                                laterDefaults.accessibilityChannel);
                        builder.cryptoType = bundle.getInt(SettingsAdapter.keyForField(29), laterDefaults.cryptoType);
                        return builder.build();
                    }
                    initializationData.add(entry);
                    index++;
                }
            }
            default: {
                CharSequence storedText = bundle.getCharSequence(Caption.fieldKey(0));
                CharSequence captionText = storedText != null ? storedText : null;
                Layout.Alignment storedAlignment = (Layout.Alignment) bundle.getSerializable(Caption.fieldKey(1));
                Layout.Alignment textAlignment = storedAlignment != null ? storedAlignment : null;
                Layout.Alignment storedMultiRowAlignment =
                        (Layout.Alignment) bundle.getSerializable(Caption.fieldKey(2));
                Layout.Alignment multiRowAlignment = storedMultiRowAlignment != null ? storedMultiRowAlignment : null;
                Bitmap storedBitmap = (Bitmap) bundle.getParcelable(Caption.fieldKey(3));
                Bitmap bitmap = storedBitmap != null ? storedBitmap : null;
                float line;
                int lineType;
                // line and lineType are read only as a pair. If either key is missing, both get
                // the absent markers -Float.MAX_VALUE and Integer.MIN_VALUE.
                if (bundle.containsKey(Caption.fieldKey(4)) && bundle.containsKey(Caption.fieldKey(5))) {
                    line = bundle.getFloat(Caption.fieldKey(4));
                    lineType = bundle.getInt(Caption.fieldKey(5));
                } else {
                    line = -3.4028235E38F;
                    lineType = Integer.MIN_VALUE;
                }
                int lineAnchor = bundle.containsKey(Caption.fieldKey(6)) ? bundle.getInt(Caption.fieldKey(6))
                        : Integer.MIN_VALUE;
                float position = bundle.containsKey(Caption.fieldKey(7)) ? bundle.getFloat(Caption.fieldKey(7))
                        : -3.4028235E38F;
                int positionAnchor = bundle.containsKey(Caption.fieldKey(8)) ? bundle.getInt(Caption.fieldKey(8))
                        : Integer.MIN_VALUE;
                float textSize;
                int textSizeType;
                // Key 10 holds the size and key 9 its type. Both must exist, or both take the
                // absent markers.
                if (bundle.containsKey(Caption.fieldKey(10)) && bundle.containsKey(Caption.fieldKey(9))) {
                    textSize = bundle.getFloat(Caption.fieldKey(10));
                    textSizeType = bundle.getInt(Caption.fieldKey(9));
                } else {
                    textSize = -3.4028235E38F;
                    textSizeType = Integer.MIN_VALUE;
                }
                float size = bundle.containsKey(Caption.fieldKey(11)) ? bundle.getFloat(Caption.fieldKey(11))
                        : -3.4028235E38F;
                float bitmapHeight = bundle.containsKey(Caption.fieldKey(12)) ? bundle.getFloat(Caption.fieldKey(12))
                        : -3.4028235E38F;
                int windowColor;
                if (bundle.containsKey(Caption.fieldKey(13))) {
                    windowColor = bundle.getInt(Caption.fieldKey(13));
                } else {
                    // -16777216 is 0xFF000000 written as a signed int.
                    windowColor = -16777216;
                    hasWindowColor = false;
                }
                // windowColorSet is true only when key 14 is true and a color was actually stored
                // under key 13.
                boolean windowColorSet = !bundle.getBoolean(Caption.fieldKey(14), false) ? false : hasWindowColor;
                int verticalType = bundle.containsKey(Caption.fieldKey(15)) ? bundle.getInt(Caption.fieldKey(15))
                        : Integer.MIN_VALUE;
                // A missing shear defaults to 0 rather than to the absent marker used by the other
                // floats.
                float shearDegrees = bundle.containsKey(Caption.fieldKey(16)) ? bundle.getFloat(Caption.fieldKey(16))
                        : 0.0F;
                // The argument order follows the Caption constructor, so textSizeType comes before
                // textSize, the reverse of the order they are read in.
                return new Caption(captionText, textAlignment, multiRowAlignment, bitmap, line, lineType, lineAnchor,
                        position, positionAnchor, textSizeType, textSize, size, bitmapHeight, windowColorSet,
                        windowColor, verticalType, shearDegrees, null);
            }
        }
    }

    /**
     * Callers use the shared constants; kind must be a value that the switches handle.
     */
    public BundleConverter(int i) {
        this.kind = i;
    }

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        // Parsing is delegated to JsonParsers, and any IOException from the reader propagates.
        return JsonParsers.parse(jsonReader);
    }

    @Override
    public void accept(Object obj) {
        // Errors are ignored.
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // The defaults get this instance as the factory, together with the URI and the response
        // headers map.
        return ExtractorFactoryDefaults.createExtractors(this, uri, map);
    }
}
