/*
 * Shared class-loading helpers plus a type-switched adapter. One static routine appends native
 * library directories and their path elements to a class loader's path list; another installs zip
 * dex files through AttendanceOrder. Instances also convert ad responses to JSON, write
 * ByteBuffers to files, shift layout items right by half the extra space, and test whether a
 * layout position can expand. The type given at construction changes only toJson.
 */
package app.multidex;

import android.graphics.Rect;
import android.util.Log;

import androidx.fragment.app.m0_2;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import ads.Loader;
import ads.AdResponse;
import ads.JsonSerializer;
import ads.Marker;

import adapters.JsonAdapter;
import adclient.AdClient;
import bytes.ByteBufferWriter;
import encoding.Encoder;
import encoding.EncodeOptions;
import layout.LayoutInfo;
import layout.LayoutItem;
import classloading.InstallerStrategy;
import classloading.PathElementsMaker;
import classloading.ElementsException;
import classloading.ElementsField;
import dex.DexExtractor;
import media.MediaThumbLoader;
import reflection.StringListFactory;

public class MultiDexHelper
        implements AppPreferences, JsonAdapter, Encoder, JsonSerializer, Marker, Loader, InstallerStrategy {

    /**
     * Selects how toJson behaves; only the value 4 acts differently.
     */
    public final int type;

    public MultiDexHelper(int i) {
        this.type = i;
    }

    /** Adds the parent directories of the given files to the class loader's native library path. */
    public static void installNativeLibraryPaths(ClassLoader classLoader, Set set, PathElementsMaker pathElementsMaker) {
        Class cls;
        // DexExtractor.class is the lock for both updates to the path list, so concurrent calls to
        // this method serialize on it.
        cls = DexExtractor.class;
        // An empty set changes nothing and does no reflective lookups.
        if (!set.isEmpty()) {
            HashSet hashSet = new HashSet();
            // Files in the same directory collapse to one entry; it is the parent directory, not
            // the file, that gets added.
            for (File file : (Set<File>) set) {
                hashSet.add(file.getParentFile());
            }
            Object pathList = AttendanceOrder.getPathList(classLoader);
            m0_2 directoriesField = StringListFactory.findListField(pathList, "nativeLibraryDirectories", List.class);
            synchronized (cls) {
                List list = (List) directoriesField.b0();
                ArrayList directories = new ArrayList(list);
                // Directories already listed are dropped from the set, so only new ones are
                // appended and later turned into path elements. With files in dirA and dirB and
                // dirA already listed, only dirB is added.
                hashSet.removeAll(list);
                directories.addAll(hashSet);
                directoriesField.c0(directories);
            }
            ArrayList errors = new ArrayList();
            // Failures are collected into errors rather than thrown. Each one becomes a suppressed
            // cause of a single ElementsException, which is thrown after the directory list has
            // already been updated.
            Object[] makePathElements = pathElementsMaker.makePathElements(pathList, new ArrayList(hashSet), null, errors);
            if (!errors.isEmpty()) {
                ElementsException elementsException = new ElementsException("Error in makePathElements");
                int size = errors.size();
                for (int i = 0; i < size; i++) {
                    IOException error = (IOException) errors.get(i);
                    elementsException.addSuppressed(error);
                }
                throw elementsException;
            }
            synchronized (cls) {
                // Appends the new elements to nativeLibraryPathElements under the same lock, as a
                // step separate from the directory update.
                new ElementsField(pathList, StringListFactory.findField(pathList, "nativeLibraryPathElements"), Object.class).appendAll(Arrays.asList(makePathElements));
            }
        }
    }

    @Override
    public JSONObject toJson(Object object) throws JSONException {
        // Every type except 4 falls through to the AdResponse conversion. Type 4 requires the
        // object to already be a JSONObject.
        switch (this.type) {
            case 0 : break;
            case 1 : break;
            case 2 : break;
            case 3 : break;
            case 4 : return (JSONObject) object;
            default: break;

        }
        // Builds a request object holding base_url and signals, and a response object holding
        // body, headers, response_code and latency. Both sit beside a top-level flags entry, and
        // the headers are turned into JSON by AdClient's utils.
        AdResponse adResponse = (AdResponse) object;
        JSONObject json = new JSONObject();
        JSONObject request = new JSONObject();
        JSONObject response = new JSONObject();
        request.put("base_url", adResponse.request.baseUrl);
        request.put("signals", adResponse.signals);
        response.put("body", adResponse.response.body);
        response.put("headers", AdClient.instance.utils.mapToJson(adResponse.response.headers));
        response.put("response_code", adResponse.response.code);
        response.put("latency", adResponse.response.latency);
        json.put("request", request);
        json.put("response", response);
        json.put("flags", adResponse.request.flags);
        return json;
    }

    @Override
    public boolean canExpand(LayoutInfo info) {
        // Expands only while position is before the end and position minus offset is before the
        // start. For example, start 0, end 100, position 40 and offset 50 give -10, which is below
        // 0, so the result is true.
        return info.position < info.getEnd() && info.position - info.offset < info.getStart();
    }

    @Override
    public void arrange(LayoutInfo info, List<LayoutItem> list) {
        // Half the extra space, truncated, moves every item right: with extra 25, each item shifts
        // by 12.
        int i = MenuPresenter.getExtraSpace(info) / 2;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            LayoutItem item = (LayoutItem) it.next();
            Rect rect = item.bounds;
            rect.left += i;
            rect.right += i;
        }
    }

    @Override
    public boolean encode(Object object, File file, EncodeOptions options) {
        boolean written = false;
        try {
            // Returns true only when the write completes. An IOException yields false and is
            // logged only if the tag is loggable at that level.
            ByteBufferWriter.write((ByteBuffer) object, file);
            written = true;
            return written;
        } catch (IOException e) {
            if (Log.isLoggable("ByteBufferEncoder", 3)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e);
            }
            return written;
        }
    }

    public static boolean installZipDexes(ClassLoader classLoader, File file, File secondFile, boolean flag,
                                          String mode) {
        // Always uses the zip mode string, with AttendanceView(8) and NorroTiaPresenter(5).
        return AttendanceOrder.install(classLoader, file, secondFile, flag, new AttendanceView(8), "zip", new NorroTiaPresenter(5));
    }

    @Override
    public Object fromJson(JSONObject json) {
        // Returns the same JSONObject without converting it.
        return json;
    }

    @Override
    public boolean installZip(ClassLoader classLoader, File file, File secondFile, boolean flag) {
        return installZipDexes(classLoader, file, secondFile, flag, "zip");
    }

    @Override
    public void installNativeLibraries(ClassLoader classLoader, Set set) {
        installNativeLibraryPaths(classLoader, set, new MediaThumbLoader(8));
    }
}
