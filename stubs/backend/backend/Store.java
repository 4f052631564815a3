package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's server (which cannot be had here): its data. Collections of JSON records
 * keyed by kind; each record has "_id": {"$oid": ...}, dates are {"$date": millis}. Loaded from the
 * seed file at start; when a data file is given, it is read instead of the seed if it exists, and
 * written after every change.
 */
public final class Store {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, List<JsonObject>> kinds = new LinkedHashMap<>();
    private final Path dataFile;

    public Store(Path seed, Path dataFile) throws IOException {
        this.dataFile = dataFile;
        Path source = dataFile != null && Files.exists(dataFile) ? dataFile : seed;
        try (Reader reader = Files.newBufferedReader(source, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                List<JsonObject> records = list(entry.getKey());
                for (JsonElement record : entry.getValue().getAsJsonArray()) {
                    JsonObject object = record.getAsJsonObject();
                    if (!object.has("_id")) {
                        object.add("_id", oid(newId()));
                    }
                    records.add(object);
                }
            }
        }
    }

    public static String newId() {
        byte[] bytes = new byte[12];
        RANDOM.nextBytes(bytes);
        StringBuilder id = new StringBuilder();
        for (byte b : bytes) {
            id.append(String.format("%02x", b & 0xff));
        }
        return id.toString();
    }

    public static JsonObject oid(String id) {
        JsonObject object = new JsonObject();
        object.addProperty("$oid", id);
        return object;
    }

    public static JsonObject date(long millis) {
        JsonObject object = new JsonObject();
        object.addProperty("$date", millis);
        return object;
    }

    public static String idOf(JsonObject record) {
        JsonElement id = record.get("_id");
        if (id == null || id.isJsonNull()) {
            return "";
        }
        return id.isJsonObject() ? id.getAsJsonObject().get("$oid").getAsString() : id.getAsString();
    }

    /** The live list of a kind (created empty when new). */
    public synchronized List<JsonObject> list(String kind) {
        return kinds.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    public synchronized JsonObject find(String kind, String id) {
        for (JsonObject record : list(kind)) {
            if (idOf(record).equals(id)) {
                return record;
            }
        }
        return null;
    }

    public synchronized JsonObject insert(String kind, JsonObject record) {
        if (!record.has("_id")) {
            record.add("_id", oid(newId()));
        }
        list(kind).add(record);
        save();
        return record;
    }

    public synchronized boolean delete(String kind, String id) {
        boolean removed = list(kind).removeIf(record -> idOf(record).equals(id));
        save();
        return removed;
    }

    /** Writes the data file, when one is set. Call after changing a record in place. */
    public synchronized void save() {
        if (dataFile == null) {
            return;
        }
        JsonObject root = new JsonObject();
        for (Map.Entry<String, List<JsonObject>> entry : kinds.entrySet()) {
            JsonArray array = new JsonArray();
            entry.getValue().forEach(array::add);
            root.add(entry.getKey(), array);
        }
        try {
            Files.createDirectories(dataFile.toAbsolutePath().getParent());
            try (Writer writer = Files.newBufferedWriter(dataFile, StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + dataFile, e);
        }
    }
}
