package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's server, which cannot be had here: an HTTP server on 127.0.0.1 that
 * answers every route of the app's API interfaces (src/main/java/api) from a store of JSON records
 * (Store), by the table in Routes. It also keeps the bytes the Firebase Storage stand-in uploads
 * (PUT /storage/{path} stores them, GET returns them) and serves an RSS feed of stored articles at
 * /rss/{name}.
 *
 * Start: java backend.Backend [port] (or -Dbackend.port); the seed file is -Dbackend.seed (default
 * stubs/backend/seed.json); -Dbackend.data=FILE keeps the data in FILE across runs.
 */
public final class Backend {
    public static final int DEFAULT_PORT = 8080;

    private static final Gson GSON = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();
    private static final String[] DATE_FORMATS = {"yyyy-MM-dd HH:mm", "yyyy-MM-dd", "dd-MM-yyyy", "dd/MM/yyyy", "yyyy/MM/dd", "yyyyMMdd"};

    private final Store store;
    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> fileTypes = new ConcurrentHashMap<>();

    public Backend(int port, Store store) throws IOException {
        this.store = store;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
    }

    public static Backend start(int port, Path seed, Path dataFile) throws IOException {
        Backend backend = new Backend(port, new Store(seed, dataFile));
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", DEFAULT_PORT);
        Path seed = Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json"));
        String data = System.getProperty("backend.data", "");
        Backend backend = start(port, seed, data.isEmpty() ? null : Paths.get(data));
        System.out.println("Stand-in backend on http://127.0.0.1:" + backend.port() + "/ (seed " + seed + ")");
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = trim(exchange.getRequestURI().getRawPath());
            String verb = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            byte[] in = readAll(exchange.getRequestBody());
            if (path.startsWith("storage/")) {
                storage(exchange, verb, path.substring("storage/".length()), in);
                return;
            }
            if (path.startsWith("rss/") && verb.equals("GET")) {
                send(exchange, 200, "application/rss+xml; charset=utf-8", rss(path.substring(4)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String[] segments = path.isEmpty() ? new String[0] : path.split("/", -1);
            Routes.Match match = Routes.match(verb, segments);
            JsonElement answer;
            int status = 200;
            if (match == null) {
                status = 404;
                answer = result("not_found");
            } else {
                JsonObject body = new JsonObject();
                if (in.length > 0) {
                    JsonElement parsed = JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
                    if (parsed.isJsonObject()) {
                        body = parsed.getAsJsonObject();
                    }
                }
                Request request = new Request(match.route, match.params, query(exchange.getRequestURI().getRawQuery()), body);
                // One request at a time reads or changes the records.
                synchronized (store) {
                    answer = answer(request);
                }
            }
            send(exchange, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject error = result("error");
            error.addProperty("message", String.valueOf(e));
            send(exchange, 500, "application/json; charset=utf-8", GSON.toJson(error).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void storage(HttpExchange exchange, String verb, String path, byte[] in) throws IOException {
        String key = URLDecoder.decode(path, StandardCharsets.UTF_8);
        if (verb.equals("PUT") || verb.equals("POST")) {
            files.put(key, in);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            fileTypes.put(key, type == null ? "application/octet-stream" : type);
            JsonObject meta = new JsonObject();
            meta.addProperty("name", key);
            meta.addProperty("size", in.length);
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(meta).getBytes(StandardCharsets.UTF_8));
        } else if (verb.equals("DELETE")) {
            files.remove(key);
            send(exchange, 204, null, null);
        } else {
            byte[] bytes = files.get(key);
            if (bytes == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, fileTypes.get(key), verb.equals("HEAD") ? null : bytes);
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, bytes == null ? -1 : bytes.length);
        if (bytes != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (in) {
            return in.readAllBytes();
        }
    }

    private static String trim(String path) {
        String trimmed = path == null ? "" : path;
        while (trimmed.startsWith("/")) {
            trimmed = trimmed.substring(1);
        }
        while (trimmed.endsWith("/")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** The RSS 2.0 feed of the stored "rss" records whose feed field names this feed (or all). */
    private String rss(String name) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>");
        xml.append("<title>").append(escape(name)).append("</title><link>http://127.0.0.1/</link><description>")
                .append(escape(name)).append("</description>");
        for (JsonObject item : store.list("rss")) {
            String feed = text(item, "feed");
            if (!feed.isEmpty() && !name.startsWith(feed)) {
                continue;
            }
            xml.append("<item><title>").append(escape(text(item, "title"))).append("</title><link>")
                    .append(escape(text(item, "link"))).append("</link><description>")
                    .append(escape(text(item, "description"))).append("</description><pubDate>")
                    .append(escape(text(item, "pubdate"))).append("</pubDate>");
            if (!text(item, "image").isEmpty()) {
                xml.append("<enclosure url=\"").append(escape(text(item, "image"))).append("\" type=\"image/jpeg\"/>");
            }
            xml.append("</item>");
        }
        return xml.append("</channel></rss>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------------------------------------
    // One request

    static final class Request {
        final Routes.Route route;
        final Map<String, String> params;
        final Map<String, String> query;
        final JsonObject body;
        /** The wrapper object ({"wrapper": {...}}), or the body itself when it has none. */
        final JsonObject wrapper;
        JsonObject user;

        Request(Routes.Route route, Map<String, String> params, Map<String, String> query, JsonObject body) {
            this(route, params, query, body, null);
        }

        /** With a wrapper given: one item of a body that wraps a list ({"bottle": [{...}, ...]}). */
        Request(Routes.Route route, Map<String, String> params, Map<String, String> query, JsonObject body, JsonObject item) {
            this.route = route;
            this.params = params;
            this.query = query;
            this.body = body;
            JsonObject found = item;
            for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
                if (found == null && entry.getValue().isJsonObject() && !entry.getKey().startsWith("_")) {
                    found = entry.getValue().getAsJsonObject();
                    break;
                }
            }
            this.wrapper = found == null ? body : found;
        }

        /** The objects of a body that wraps a list and no object, else null. */
        List<JsonObject> items() {
            if (wrapper != body) {
                return null;
            }
            for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
                if (entry.getValue().isJsonArray() && entry.getValue().getAsJsonArray().size() > 0
                        && entry.getValue().getAsJsonArray().get(0).isJsonObject()) {
                    List<JsonObject> items = new ArrayList<>();
                    for (JsonElement item : entry.getValue().getAsJsonArray()) {
                        items.add(item.getAsJsonObject());
                    }
                    return items;
                }
            }
            return null;
        }

        /** A field of the wrapper, else of the body, under any casing; "" when absent. */
        String field(String name) {
            for (JsonObject object : new JsonObject[]{wrapper, body}) {
                for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                    if (entry.getKey().equalsIgnoreCase(name) && entry.getValue().isJsonPrimitive()) {
                        return entry.getValue().getAsString();
                    }
                }
            }
            return "";
        }

        /** A member of the wrapper under any casing, or null. */
        JsonElement element(String name) {
            for (Map.Entry<String, JsonElement> entry : wrapper.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name)) {
                    return entry.getValue();
                }
            }
            return null;
        }

        String param(String name) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name)) {
                    return entry.getValue();
                }
            }
            return null;
        }

        String userId() {
            return user == null ? "" : Store.idOf(user);
        }
    }

    private JsonElement answer(Request request) {
        String op = request.route.op;
        boolean open = op.equals("login") || op.equals("pin") || op.equals("forgot")
                || options(request.route.arg).containsKey("open")
                || (request.route.verb.equals("GET") && request.param("tkn") == null && request.param("token") == null);
        if (!open && !authorised(request)) {
            return result("invalid_token");
        }
        List<JsonObject> items = request.items();
        if (items != null && (op.equals("insert") || op.equals("update") || op.equals("delete") || op.equals("append"))) {
            // A list of records: each is written as if it came alone, beside the body's fields.
            JsonObject answer = result("not_found");
            JsonObject rest = request.body.deepCopy();
            rest.entrySet().removeIf(entry -> !entry.getValue().isJsonPrimitive());
            for (JsonObject item : items) {
                Request one = new Request(request.route, request.params, request.query, rest, item);
                one.user = request.user;
                answer = op.equals("insert") ? insert(one) : op.equals("update") ? update(one) : op.equals("append") ? append(one) : delete(one);
            }
            return answer;
        }
        switch (op) {
            case "list": return list(request, request.route.kind, request.route.arg);
            case "one": return one(request, request.route.kind, request.route.arg);
            case "get": return get(request);
            case "compose": return compose(request);
            case "insert": return insert(request);
            case "update": return update(request);
            case "delete": return delete(request);
            case "append": return append(request);
            case "pull": return pull(request);
            case "toggle": return toggle(request);
            case "status": return status(request);
            case "login": return login(request, false);
            case "pin": return login(request, true);
            case "forgot": return forgot(request);
            case "password": return password(request);
            case "books": return books(request);
            case "limit": return limit(request);
            case "untagged": return untagged(request);
            case "board": return board(request);
            default: throw new IllegalStateException("no operation " + op);
        }
    }

    /**
     * GET: the token in the path must be the one handed to the user whose id is in the path (uid,
     * else userId, else staffId); a path with a token and no user id needs only a live token. POST:
     * the body's Token (in the wrapper or beside it) must be a live token.
     */
    private boolean authorised(Request request) {
        String token = request.route.verb.equals("GET")
                ? (request.param("tkn") != null ? request.param("tkn") : request.param("token"))
                : request.field("Token");
        if (token == null || token.isEmpty() || token.equals("-")) {
            return false;
        }
        String uid = null;
        if (request.route.verb.equals("GET")) {
            uid = request.param("uid") != null ? request.param("uid")
                    : request.param("userId") != null ? request.param("userId") : request.param("staffId");
        }
        for (JsonObject user : store.list("users")) {
            if (token.equals(text(user, "token")) && (uid == null || uid.equals(Store.idOf(user)))) {
                request.user = user;
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------------------------------------
    // Reads

    /** Path params that name the caller, the token or paging; they never filter a list. */
    private static boolean notAFilter(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.equals("uid") || n.equals("tkn") || n.equals("token") || n.equals("userid")
                || n.equals("limit") || n.equals("skip") || n.equals("page") || n.equals("location");
    }

    private JsonArray list(Request request, String kind, String arg) {
        Map<String, String> options = options(arg);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : store.list(kind)) {
            if (matches(request, record, options)) {
                found.add(record);
            }
        }
        if (options.containsKey("rows")) {
            found = rows(request, options.get("rows"), found);
        }
        if (options.containsKey("group")) {
            found = group(options.get("group"), found);
        }
        int skip = number(request.param("skip"), 0);
        int limit = number(request.param("limit"), 0);
        if (request.param("page") != null && limit > 0) {
            skip = number(request.param("page"), 0) * limit;
        }
        // mine=f:g: whether the caller's id is in the record's array f, answered under g (read by the caller).
        String[] mine = options.getOrDefault("mine", "").split(":");
        JsonArray array = new JsonArray();
        for (int i = Math.max(skip, 0); i < found.size() && (limit <= 0 || array.size() < limit); i++) {
            if (options.containsKey("pluck")) {
                array.add(text(found.get(i), options.get("pluck")));
            } else {
                JsonObject row = out(found.get(i));
                if (mine.length == 2) {
                    row.addProperty(mine[1], contains(row.get(mine[0]), request.userId()));
                }
                array.add(row);
            }
        }
        return array;
    }

    /**
     * rows=kind[:store|:attending]: a room's page of a day: one row for each record of that kind
     * (the children) that passes the path's filters: the child's record of the day (the date param,
     * else today) among those found, else one made of the child's names and room; ":store" keeps a
     * made row (the app writes to it by its id), ":attending" marks it (and a record that does not say) attending.
     * A child whose record of the day holds a room is listed in that room, not their own.
     */
    private List<JsonObject> rows(Request request, String rows, List<JsonObject> found) {
        String day = request.param("date") != null ? request.param("date") : today();
        String[] spec = rows.split(":");
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject child : store.list(spec[0])) {
            // A child whose record of the day holds a room is listed in that room (one moved there), not by their own.
            boolean held = false;
            boolean moved = false;
            for (JsonObject record : store.list(request.route.kind)) {
                if (Store.idOf(child).equals(text(record, "childid")) && sameDay(dateField(record, "date"), day) && record.has("roomid")) {
                    held |= found.contains(record);
                    moved |= !skipValue(request.param("roomid")) && !text(record, "roomid").equals(request.param("roomid"));
                }
            }
            if (held || !moved && matches(request, child, new LinkedHashMap<>())) {
                JsonObject row = null;
                for (JsonObject record : found) {
                    if (Store.idOf(child).equals(text(record, "childid")) && sameDay(dateField(record, "date"), day)) {
                        row = record;
                    }
                }
                if (row != null && rows.endsWith(":attending") && !row.has("attending")) {
                    // A record that does not say (one made by a move to the room) attends as a made row does.
                    row = row.deepCopy();
                    row.addProperty("attending", true);
                }
                if (row == null) {
                    row = new JsonObject();
                    for (String field : new String[]{"centreid", "childid", "child", "roomid", "roomname"}) {
                        if (child.has(field)) {
                            row.add(field, child.get(field).deepCopy());
                        }
                    }
                    row.add("dateadded", Store.date(System.currentTimeMillis()));
                    if (rows.endsWith(":attending")) {
                        row.addProperty("attending", true);
                    }
                    row = rows.endsWith(":store") ? store.insert(request.route.kind, row) : row;
                }
                answer.add(row);
            }
        }
        return answer;
    }

    /**
     * group=f: the records found by their field f (a child's id), each group after a header row of
     * its own (f and the child's name, room and centre, as the first record holds them).
     */
    private static List<JsonObject> group(String field, List<JsonObject> found) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject record : found) {
            groups.computeIfAbsent(text(record, field), key -> new ArrayList<>()).add(record);
        }
        List<JsonObject> answer = new ArrayList<>();
        for (List<JsonObject> records : groups.values()) {
            JsonObject header = new JsonObject();
            header.addProperty("header", true);
            for (String name : new String[]{field, "child", "roomid", "roomname", "centreid"}) {
                if (records.get(0).has(name)) {
                    header.add(name, records.get(0).get(name).deepCopy());
                }
            }
            answer.add(header);
            answer.addAll(records);
        }
        return answer;
    }

    private JsonObject one(Request request, String kind, String arg) {
        JsonArray array = list(request, kind, arg);
        return array.size() == 0 ? new JsonObject() : array.get(array.size() - 1).getAsJsonObject();
    }

    /**
     * By the id in the path param the arg names (default: the route's last path param); with
     * field=f, that record's array field f alone; idas=f answers its id under f too.
     */
    private JsonElement get(Request request) {
        Map<String, String> options = options(request.route.arg);
        String param = options.getOrDefault("id", lastParam(request));
        JsonObject record = store.find(request.route.kind, request.param(param));
        if (record == null) {
            return result("not_found");
        }
        JsonObject answer = out(record);
        if (options.containsKey("idas")) {
            answer.addProperty(options.get("idas"), Store.idOf(record));
        }
        return options.containsKey("field") ? array(answer, options.get("field")) : answer;
    }

    /** An object whose fields are each read from a kind: field=kind[:one|:list|:id|:count]. */
    private JsonObject compose(Request request) {
        JsonObject answer = new JsonObject();
        for (String part : request.route.arg.split(";")) {
            String[] pair = part.split("=", 2);
            String[] spec = pair[1].split(":");
            String kind = spec[0];
            String mode = spec.length > 1 ? spec[1] : "list";
            String filter = spec.length > 2 ? spec[2].replace('&', ',') : "";
            switch (mode) {
                case "one": answer.add(pair[0], one(request, kind, filter)); break;
                case "count": answer.addProperty(pair[0], String.valueOf(list(request, kind, filter).size())); break;
                case "id": {
                    JsonObject record = store.find(kind, request.param(filter));
                    answer.add(pair[0], record == null ? new JsonObject() : out(record));
                    break;
                }
                default: answer.add(pair[0], list(request, kind, filter));
            }
        }
        return answer;
    }

    /**
     * Whether a record passes the route's filters: each option field=value (value "@" = the
     * caller's id, "{p}" = path param p, "in:kind:field:p" = the record's id is in that field of
     * the kind's record path param p names, else a literal), then each remaining path param by the
     * field of its lower-case name when the record has it (dates by day, weekStarting and
     * startDate by week, year and month on startdate or date, searchfor and keyword in any text,
     * filterby roomid_X the posts that tag a child of room X).
     */
    private boolean matches(Request request, JsonObject record, Map<String, String> options) {
        List<String> used = new ArrayList<>();
        for (Map.Entry<String, String> option : options.entrySet()) {
            String field = option.getKey();
            if (field.equals("id")) {
                continue;
            }
            boolean not = field.startsWith("!");
            if (not) {
                field = field.substring(1);
            }
            String value = option.getValue();
            if (field.equals("pluck") || field.equals("week") || field.equals("rows") || field.equals("mine") || field.equals("group")) {
                continue;
            }
            if (field.equals("when")) {
                // when=param:word:filter: that filter holds while the path param is that word (a board's unread messages);
                // any other text of the param is searched for in the record's texts (the board's search)
                String[] when = value.split(":", 3);
                used.add(when[0].toLowerCase(Locale.ROOT));
                String param = request.param(when[0]);
                if (when[1].equalsIgnoreCase(param) ? !matches(request, record, options(when[2].replace('&', ',')))
                        : !skipValue(param) && !record.toString().toLowerCase(Locale.ROOT).contains(param.toLowerCase(Locale.ROOT))) {
                    return false;
                }
                continue;
            }
            if (field.equals("today")) {
                if (!sameDay(record.get(value), today())) {
                    return false;
                }
                continue;
            }
            if (field.equals("days")) {
                Long at = millis(record.get("dateadded"));
                if (at == null || at < System.currentTimeMillis() - number(value, 0) * 86_400_000L) {
                    return false;
                }
                continue;
            }
            if (value.equals("@")) {
                value = request.userId();
            } else if (value.equals("@children")) {
                JsonElement have = record.get(field);
                boolean mine = false;
                for (JsonObject child : store.list("children")) {
                    mine |= contains(child.get("parentids"), request.userId()) && contains(have, Store.idOf(child));
                }
                if (!mine) {
                    return false;
                }
                continue;
            } else if (value.equals("@audience")) {
                // The audience a push names (PushNotificationActivity's Parents, Staff, Everyone):
                // Everyone or the caller's kind of user.
                String audience = text(record, field).toLowerCase(Locale.ROOT);
                String mine = request.user == null ? "" : text(request.user, "usertype").toLowerCase(Locale.ROOT);
                if (!audience.isEmpty() && !audience.equals("everyone") && !audience.startsWith(mine)) {
                    return false;
                }
                continue;
            } else if (value.equals("@body")) {
                value = request.field(field);
                if (skipValue(value)) {
                    continue;
                }
            } else if (value.startsWith("in:")) {
                // in:kind:field:param - the record's id is in that field of the kind's record the
                // path param names (the users who liked a post)
                String[] in = value.split(":");
                used.add(in[3].toLowerCase(Locale.ROOT));
                JsonObject other = store.find(in[1], request.param(in[3]));
                if ((other != null && contains(other.get(in[2]), Store.idOf(record))) == not) {
                    return false;
                }
                continue;
            } else if (value.startsWith("{") && value.endsWith("}")) {
                String param = value.substring(1, value.length() - 1);
                used.add(param.toLowerCase(Locale.ROOT));
                value = request.param(param);
                if (skipValue(value)) {
                    continue;
                }
            }
            JsonElement have = field.equals("_id") ? new JsonPrimitive(Store.idOf(record)) : record.get(field);
            if (contains(have, value) == not) {
                return false;
            }
        }
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            String name = param.getKey().toLowerCase(Locale.ROOT);
            String value = param.getValue();
            if (notAFilter(name) || used.contains(name) || skipValue(value)) {
                continue;
            }
            if (name.equals("filterby") && value.startsWith("roomid_")) {
                // A room's posts: those that tag a child of the room.
                boolean inRoom = false;
                for (JsonObject child : store.list("children")) {
                    inRoom |= value.substring(7).equals(text(child, "roomid")) && contains(record.get("childrenids"), Store.idOf(child));
                }
                if (!inRoom) {
                    return false;
                }
            } else if (name.equals("filterby") && value.matches("draft|announcements|review|parents|children|portfolio|popular|mypost")) {
                // The feed's named filters, by what the app writes on a post: its draft, announcement,
                // review and parent flags, a child of the caller tagged, a portfolio tag, likes, the poster.
                boolean mine = false;
                for (JsonObject child : store.list("children")) {
                    mine |= contains(child.get("parentids"), request.userId()) && contains(record.get("childrenids"), Store.idOf(child));
                }
                boolean keep = value.equals("children") ? mine : value.equals("portfolio") ? !text(record, "portfolio").isEmpty()
                        : value.equals("popular") ? number(text(record, "likes"), 0) > 0
                        : value.equals("mypost") ? text(record, "userid").equals(request.userId())
                        : contains(record.get(value.replace("announcements", "announcement").replace("parents", "parent")), "true");
                if (!keep) {
                    return false;
                }
            } else if (name.equals("filterby") && value.matches("upcoming|previous|quasadex")) {
                // A child's attendance days by the app's filters: today and later, before today, the days marked not attending.
                Long at = millis(dateField(record, "attendancedate"));
                boolean keep = value.equals("quasadex") ? contains(record.get("attending"), "false")
                        : at != null && at >= millis(new JsonPrimitive(today())) == value.equals("upcoming");
                if (!keep) {
                    return false;
                }
            } else if (name.equals("status") && value.matches("signed|unsigned|draft")) {
                // The incident list's filters, by what the app writes on a report (InjuryAdapter's
                // label): the parent's signature, the draft flag.
                boolean keep = value.equals("draft") ? text(record, "draft").equals("yes")
                        : text(record, "parentsignature").isEmpty() == value.equals("unsigned");
                if (!keep) {
                    return false;
                }
            } else if (name.equals("filter") && value.matches("myitems|centre")) {
                // The swap shop's filters: the caller's items, those of the caller's centre.
                boolean mine = value.equals("myitems") ? text(record, "userid").equals(request.userId())
                        : request.user != null && text(record, "centreid").equals(text(request.user, "centreid"));
                if (!mine) {
                    return false;
                }
            } else if (name.equals("searchfor") || name.equals("keyword")) {
                value = value.replaceFirst("^keyword_", "");  // the library's search text
                if (!record.toString().toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))) {
                    return false;
                }
            } else if (name.equals("year") || name.equals("month")) {
                Calendar when = calendar(record.has("startdate") ? record.get("startdate") : record.get("date"));
                if (when != null && when.get(name.equals("year") ? Calendar.YEAR : Calendar.MONTH) + (name.equals("month") ? 1 : 0) != number(value, -1)) {
                    return false;
                }
            } else if (name.equals("weekstarting") || name.equals("startdate") || name.equals(options.get("week"))) {
                JsonElement have = dateField(record, name);
                Long start = millis(new JsonPrimitive(value));
                Long at = millis(have);
                if (start != null && at != null && (at < start || at >= start + 7L * 86_400_000L)) {
                    return false;
                }
            } else if (name.contains("date")) {
                JsonElement have = dateField(record, name);
                if (have != null && !sameDay(have, value)) {
                    return false;
                }
            } else if (record.has(name) && !contains(record.get(name), value)) {
                return false;
            }
        }
        return true;
    }

    /** The record's field of that name, else its date, attendancedate or dateadded. */
    private static JsonElement dateField(JsonObject record, String name) {
        for (String field : new String[]{name, "date", "attendancedate", "dateadded"}) {
            if (record.has(field)) {
                return record.get(field);
            }
        }
        return null;
    }

    private static boolean skipValue(String value) {
        return value == null || value.isEmpty() || value.equals("-") || value.equalsIgnoreCase("all")
                || value.equalsIgnoreCase("null");
    }

    /** A field holds a value: equal text, an $oid, or an array holding it (or a record with that id). */
    private static boolean contains(JsonElement have, String value) {
        if (have == null || have.isJsonNull()) {
            return false;
        }
        if (have.isJsonArray()) {
            for (JsonElement item : have.getAsJsonArray()) {
                if (contains(item, value)) {
                    return true;
                }
            }
            return false;
        }
        if (have.isJsonObject()) {
            JsonObject object = have.getAsJsonObject();
            if (object.has("$oid")) {
                return object.get("$oid").getAsString().equalsIgnoreCase(value);
            }
            // or a who=staffid:staff entry naming that staff member (a message's read confirmation), a who=userid:user one that user
            return value.equalsIgnoreCase(Store.idOf(object)) || contains(object.get("id"), value) || contains(object.get("staffid"), value)
                    || contains(object.get("userid"), value);
        }
        return have.getAsString().equalsIgnoreCase(value);
    }

    // ---------------------------------------------------------------------------------------------
    // Writes

    /** The wrapper's fields as a record: keys in lower case, without Token and Id. */
    private static JsonObject fields(Request request) {
        JsonObject record = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : request.wrapper.entrySet()) {
            String key = entry.getKey().toLowerCase(Locale.ROOT);
            if (key.equals("token") || key.equals("id") || key.equals("_id")) {
                continue;
            }
            record.add(key, entry.getValue().deepCopy());
        }
        for (String key : new String[]{"CentreId", "UserId"}) {
            String value = request.field(key);
            if (!value.isEmpty() && !record.has(key.toLowerCase(Locale.ROOT))) {
                record.addProperty(key.toLowerCase(Locale.ROOT), value);
            }
        }
        return record;
    }

    /**
     * Keeps what the app writes otherwise in the shape it reads back (posts): join=a stores an
     * array as comma-joined text (none when empty);
     * records=a:f+b:g stores the comma-joined texts of a and b as records under a, each with a's
     * text under f and b's at the same place under g.
     */
    private static void shape(JsonObject record, Map<String, String> options) {
        String join = options.get("join");
        if (join != null && record.has(join) && record.get(join).isJsonArray()) {
            List<String> items = new ArrayList<>();
            record.remove(join).getAsJsonArray().forEach(item -> items.add(item.getAsString()));
            if (!items.isEmpty()) {
                record.addProperty(join, String.join(",", items));
            }
        }
        String[] pairs = options.getOrDefault("records", "").split("\\+");
        String[] a = pairs[0].split(":");
        if (pairs.length == 2 && record.has(a[0]) && record.get(a[0]).isJsonPrimitive()) {
            String[] b = pairs[1].split(":");
            String[] texts = text(record, a[0]).split(",");
            String[] ids = text(record, b[0]).split(",");
            JsonArray items = new JsonArray();
            for (int i = 0; i < texts.length; i++) {
                if (!texts[i].trim().isEmpty()) {
                    JsonObject item = new JsonObject();
                    item.addProperty(a[1], texts[i].trim());
                    item.addProperty(b[1], i < ids.length ? ids[i].trim() : "");
                    items.add(item);
                }
            }
            record.add(a[0], items);
        }
    }

    /** The id the request names: the path's {id}, else the arg's idfield, else Id or _id. */
    private static String targetId(Request request, Map<String, String> options) {
        if (request.param("id") != null) {
            return request.param("id");
        }
        String field = options.get("idfield");
        if (field != null && !request.field(field).isEmpty()) {
            return request.field(field);
        }
        return request.field("Id").isEmpty() ? request.field("_id") : request.field("Id");
    }

    /**
     * Adds the request's fields as a record; as=a:b+c:d stores field a under b and c under d;
     * dates=a+b stores the date texts of fields a and b as dates; idas=f stores the request's Id
     * under f; wraps=w:k: a body wrapping w updates the record of kind k its Id names instead.
     */
    private JsonObject insert(Request request) {
        String[] wraps = options(request.route.arg).getOrDefault("wraps", "").split(":");
        if (wraps.length == 2 && request.body.has(wraps[0])) {
            Request write = new Request(new Routes.Route(new String[]{"POST", request.route.path, "update", wraps[1], ""}),
                    request.params, request.query, request.body);
            write.user = request.user;
            return update(write);
        }
        JsonObject record = fields(request);
        reshape(record, options(request.route.arg));
        // idas=field keeps the request's Id (a record it refers to, e.g. the child) under that name.
        String idAs = options(request.route.arg).get("idas");
        if (idAs != null) {
            record.addProperty(idAs, request.field("Id"));
        }
        fill(options(request.route.arg), record);
        // Options other than result, open, as, idas, from, date, dates, times and lists are fields every record of the route gets
        // ("@name": the caller's name, as the lister of a market item).
        for (Map.Entry<String, String> option : options(request.route.arg).entrySet()) {
            if (!option.getKey().equals("result") && !option.getKey().equals("open") && !option.getKey().equals("as")
                    && !option.getKey().equals("idas") && !option.getKey().equals("dates") && !option.getKey().equals("lists")
                    && !option.getKey().matches("join|records|from|date|times|booleans|wraps")) {
                record.addProperty(option.getKey(), !option.getValue().equals("@name") || request.user == null ? option.getValue()
                        : (text(request.user, "firstname") + " " + text(request.user, "surname")).trim());
            }
        }
        // copy=a:b+c:d keeps field a also under b; now=a+b the insert's time under a and b (a pushed
        // notification as the notification lists read it).
        Map<String, String> shape = options(request.route.arg);
        for (String pair : shape.getOrDefault("copy", "").split("\\+")) {
            String[] names = pair.split(":");
            if (names.length == 2 && record.has(names[0])) {
                record.add(names[1], record.get(names[0]).deepCopy());
            }
        }
        for (String name : shape.getOrDefault("now", "").split("\\+")) {
            if (!name.isEmpty()) {
                record.add(name, Store.date(System.currentTimeMillis()));
            }
        }
        record.remove("copy");
        record.remove("now");
        if (!record.has("dateadded")) {
            record.add("dateadded", Store.date(System.currentTimeMillis()));
        }
        store.insert(request.route.kind, record);
        JsonObject answer = result(options(request.route.arg).getOrDefault("result", "added"));
        answer.add("_id", record.get("_id"));
        return answer;
    }

    /**
     * A record written as the app reads it back: lists=a:b+c:d keeps the text a (items joined by
     * ",", or by a third part) as the array b; the route's as= names and dates= dates.
     */
    private static void reshape(JsonObject record, Map<String, String> options) {
        for (String pair : options.getOrDefault("lists", "").split("\\+")) {
            String[] names = pair.split(":");
            if (names.length >= 2 && record.has(names[0]) && record.get(names[0]).isJsonPrimitive()) {
                JsonArray items = new JsonArray();
                for (String item : record.remove(names[0]).getAsString().split(names.length > 2 ? names[2] : ",")) {
                    if (!item.trim().isEmpty()) {
                        items.add(item.trim());
                    }
                }
                record.add(names[1], items);
            }
        }
        for (String pair : options.getOrDefault("as", "").split("\\+")) {
            String[] names = pair.split(":");
            if (names.length == 2 && record.has(names[0])) {
                record.add(names[1], record.remove(names[0]));
            }
        }
        // dates=a+b: those fields' date texts (a picker's "2026-12-16 09:30 AM") kept as dates.
        for (String field : options.getOrDefault("dates", "").split("\\+")) {
            Long at = record.has(field) ? pickedDate(record.get(field)) : null;
            if (at != null) {
                record.add(field, Store.date(at));
            } else if (record.has(field) && record.get(field).isJsonPrimitive() && record.get(field).getAsString().trim().isEmpty()) {
                // No date given: none kept (an empty text is no date the entities can read).
                record.remove(field);
            }
        }
        // booleans=a+b: those fields' "yes"/"no" texts kept as booleans (a post's Draft and NoCommenting).
        for (String field : options.getOrDefault("booleans", "").split("\\+")) {
            if (record.has(field) && record.get(field).isJsonPrimitive()) {
                record.addProperty(field, record.get(field).getAsString().matches("(?i)yes|true"));
            }
        }
        shape(record, options);
    }

    /**
     * Changes the record the request names, or the one whose key fields (key=a+b) equal the
     * request's; a request naming none adds a new record. Its fields are kept as an insert's
     * (as=, dates=); move=BoardId: a card drag (see move).
     */
    private JsonObject update(Request request) {
        Map<String, String> options = options(request.route.arg);
        if (options.containsKey("move") && targetId(request, options).isEmpty() && !request.field(options.get("move")).isEmpty()) {
            return move(request, options);
        }
        // The id "all" names every record of the caller's centre (every notification marked read).
        if (targetId(request, options).equalsIgnoreCase("all")) {
            return setAll(request, options);
        }
        // many=A:f+B:g: each place i of the request's arrays A and B is a write of its own, A's i-th
        // text under f and B's under g (children moved to a room together: their ids and their records' ids).
        String[] many = options.getOrDefault("many", "").split("[:+]");
        JsonElement ids = many.length > 1 ? request.element(many[0]) : null;
        if (ids != null && ids.isJsonArray()) {
            JsonObject answer = result(options.getOrDefault("result", "updated"));
            for (int i = 0; i < ids.getAsJsonArray().size(); i++) {
                JsonObject item = request.wrapper.deepCopy();
                for (int pair = 0; pair + 1 < many.length; pair += 2) {
                    String name = many[pair];
                    JsonElement array = request.element(name);
                    item.entrySet().removeIf(field -> field.getKey().equalsIgnoreCase(name));
                    item.addProperty(many[pair + 1], array != null && array.isJsonArray() && i < array.getAsJsonArray().size()
                            ? array.getAsJsonArray().get(i).getAsString() : "");
                }
                Request one = new Request(request.route, request.params, request.query, request.body, item);
                one.user = request.user;
                answer = update(one);
            }
            return answer;
        }
        JsonObject changes = fields(request);
        reshape(changes, options);
        // now=a:b: the time of a write holding b and giving no a, under a (a parent's signing of an incident report).
        String[] now = options.getOrDefault("now", "").split(":");
        if (now.length == 2 && changes.has(now[1]) && !changes.has(now[0])) {
            changes.add(now[0], Store.date(System.currentTimeMillis()));
        }
        // stamp=a:b:c: set= is written only by a request holding a (a checklist's sign-off).
        if (!options.containsKey("stamp") || changes.has(options.get("stamp").split(":")[0])) {
            set(changes, options);
        }
        JsonObject record = findTarget(request, options, changes);
        // time=f:in|out: the time in the request's field f (else now) is the record's in time, or
        // its out time once the action field says out (with no action: once the in time is set).
        String[] time = options.getOrDefault("time", "").split("[:|]");
        if (time.length == 3) {
            String action = request.field(options.getOrDefault("action", "-")).toLowerCase(Locale.ROOT);
            boolean out = action.isEmpty() ? record != null && !text(record, time[1]).isEmpty() : action.contains("out");
            String at = request.field(time[0]);
            changes.remove(time[0].toLowerCase(Locale.ROOT));
            changes.addProperty(time[out ? 2 : 1], at.isEmpty() ? new SimpleDateFormat("HH:mm", Locale.ROOT).format(new Date()) : at);
        }
        // item=Day:Id: the fields go on the entry of the record's array named by the request's Day text
        // (in lower case) whose id field (lower case) holds the request's Id (a day's activity of a program).
        String[] item = options.getOrDefault("item", "").split(":");
        JsonElement day = record == null || item.length != 2 ? null : record.get(request.field(item[0]).toLowerCase(Locale.ROOT));
        for (JsonElement entry : day != null && day.isJsonArray() ? day.getAsJsonArray() : new JsonArray()) {
            if (entry.isJsonObject() && request.field(item[1]).equals(text(entry.getAsJsonObject(), item[1].toLowerCase(Locale.ROOT)))) {
                synchronized (store) {
                    changes.entrySet().forEach(field -> entry.getAsJsonObject().add(field.getKey(), field.getValue()));
                    store.save();
                }
                return result(options.getOrDefault("result", "updated"));
            }
        }
        // entries=Text:f:a{Name}b: each item of the request's comma-joined Text is an entry {f: item}
        // of the record's array a{Name}b, {Name} the request's Name text (a QIP area's photos: qa1images).
        String[] entries = options.getOrDefault("entries", "").split(":");
        if (record != null && entries.length == 3 && !request.field(entries[0]).isEmpty()) {
            String[] name = entries[2].split("[{}]");
            String field = name.length < 2 ? entries[2] : name[0] + request.field(name[1]) + (name.length > 2 ? name[2] : "");
            synchronized (store) {
                for (String text : request.field(entries[0]).split(",")) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty(entries[1], text.trim());
                    array(record, field).add(entry);
                }
                store.save();
            }
            return result(options.getOrDefault("result", "updated"));
        }
        // entry=f:g[:h]: a request holding field g (a dose given) is an entry of the record's array f
        // (g kept under h: a staff member's agenda item).
        String[] into = options.getOrDefault("entry", "").split(":");
        if (record != null && into.length == 3 && changes.has(into[1])) {
            changes.add(into[2], changes.remove(into[1]));
            into = new String[]{into[0], into[2]};
        }
        if (record != null && into.length == 2 && changes.has(into[1])) {
            changes.add("_id", Store.oid(Store.newId()));
            changes.add("dateadded", Store.date(System.currentTimeMillis()));
            synchronized (store) {
                array(record, into[0]).add(changes);
                store.save();
            }
            return result(options.getOrDefault("result", "updated"));
        }
        if (record == null && options.containsKey("missing")) {
            // missing=result: a record that is gone is not made again (a notification deleted).
            return result(options.get("missing"));
        }
        if (record == null) {
            fill(options, changes);
            if (!changes.has("dateadded")) {
                changes.add("dateadded", Store.date(System.currentTimeMillis()));
            }
            record = store.insert(request.route.kind, changes);
        } else {
            synchronized (store) {
                for (Map.Entry<String, JsonElement> entry : changes.entrySet()) {
                    record.add(entry.getKey(), entry.getValue());
                }
                holders(request, options, record);
                stamp(options, changes, record);
                store.save();
            }
        }
        JsonObject answer = result(options.getOrDefault("result", "updated"));
        answer.add("_id", record.get("_id"));
        return answer;
    }

    /**
     * holders=field:Name:value - the caller (userid, user) is an entry of that array field of the
     * record while the request's Name is that value (a book's borrowers), and is taken out otherwise.
     */
    private static void holders(Request request, Map<String, String> options, JsonObject record) {
        String[] holders = options.getOrDefault("holders", "").split(":");
        if (holders.length != 3) {
            return;
        }
        JsonArray entries = array(record, holders[0]);
        entries.asList().removeIf(item -> item.isJsonObject() && request.userId().equals(text(item.getAsJsonObject(), "userid")));
        if (holders[2].equalsIgnoreCase(request.field(holders[1]))) {
            JsonObject entry = new JsonObject();
            entry.addProperty("userid", request.userId());
            entry.addProperty("user", (text(request.user, "firstname") + " " + text(request.user, "surname")).trim());
            entry.add("dateadded", Store.date(System.currentTimeMillis()));
            entries.add(entry);
        }
    }

    /**
     * stamp=a:b:c - a request holding the text a adds an entry of the record's array b with that
     * text under c and the time under dateadded (a checklist's signoff list, a program's reflections).
     */
    private static void stamp(Map<String, String> options, JsonObject changes, JsonObject record) {
        String[] stamp = options.getOrDefault("stamp", "").split(":");
        if (stamp.length == 3 && changes.has(stamp[0])) {
            JsonObject entry = new JsonObject();
            entry.add(stamp[2], changes.get(stamp[0]).deepCopy());
            entry.add("dateadded", Store.date(System.currentTimeMillis()));
            array(record, stamp[1]).add(entry);
        }
    }

    /** set=f:v+g:w: fields every write of the route makes (true/false as booleans). */
    private static void set(JsonObject changes, Map<String, String> options) {
        for (String pair : options.getOrDefault("set", "").split("\\+")) {
            String[] field = pair.split(":");
            if (field.length == 2) {
                changes.add(field[0], field[1].matches("true|false")
                        ? new JsonPrimitive(Boolean.parseBoolean(field[1])) : new JsonPrimitive(field[1]));
            }
        }
    }

    /**
     * A new record's fields the app reads back and does not send: from=kind, the name and room of
     * the child its childid names, from that kind's record (the room's name: that of the room its roomid names); date=f, its day under f (yyyy-MM-dd).
     */
    private void fill(Map<String, String> options, JsonObject record) {
        JsonObject child = options.containsKey("from") ? store.find(options.get("from"), text(record, "childid")) : null;
        // The name of the room the record names itself (a booked casual day's), else the child's.
        JsonObject room = child != null && record.has("roomid") ? store.find("rooms", text(record, "roomid")) : null;
        for (String field : new String[]{"child", "roomid", "roomname"}) {
            JsonObject source = room != null && field.equals("roomname") ? room : child;
            if (source != null && !record.has(field) && source.has(field)) {
                record.add(field, source.get(field).deepCopy());
            }
        }
        if (options.containsKey("date") && !record.has(options.get("date"))) {
            record.addProperty(options.get("date"), today());
        }
        // times=a[:b]+...: a time of day the app sends as text under a (none: now) kept as a date of today under b.
        for (String pair : options.getOrDefault("times", "").split("\\+")) {
            String[] names = pair.split(":");
            if (!pair.isEmpty() && record.has(names[0])) {
                record.add(names[names.length - 1], Store.date(timeOfToday(text(record, names[0]))));
            }
        }
    }

    /** Every record of the caller's centre gets the route's set= fields. */
    private JsonObject setAll(Request request, Map<String, String> options) {
        JsonObject changes = new JsonObject();
        set(changes, options);
        synchronized (store) {
            for (JsonObject record : store.list(request.route.kind)) {
                if (text(record, "centreid").equals(text(request.user, "centreid"))) {
                    changes.entrySet().forEach(entry -> record.add(entry.getKey(), entry.getValue().deepCopy()));
                }
            }
            store.save();
        }
        return result(options.getOrDefault("result", "updated"));
    }

    /** Today at a time of day written h:mm a or HH:mm; now when it is none of those. */
    private static long timeOfToday(String time) {
        for (String format : new String[]{"h:mm a", "HH:mm"}) {
            try {
                Calendar at = Calendar.getInstance();
                at.setTime(new SimpleDateFormat(format, Locale.US).parse(time.trim()));
                Calendar day = Calendar.getInstance();
                day.set(Calendar.HOUR_OF_DAY, at.get(Calendar.HOUR_OF_DAY));
                day.set(Calendar.MINUTE, at.get(Calendar.MINUTE));
                return day.getTimeInMillis();
            } catch (java.text.ParseException e) {
                // next form
            }
        }
        return System.currentTimeMillis();
    }

    private JsonObject findTarget(Request request, Map<String, String> options, JsonObject changes) {
        String id = targetId(request, options);
        if (!id.isEmpty()) {
            JsonObject record = store.find(request.route.kind, id);
            if (record != null) {
                return record;
            }
        }
        String key = options.get("key");
        if (key == null) {
            return null;
        }
        for (JsonObject record : store.list(request.route.kind)) {
            boolean same = true;
            for (String field : key.split("\\+")) {
                JsonElement want = changes.get(field);
                if (field.equals("day")) {
                    same &= sameDay(record.get("dateadded"), today());
                } else {
                    same &= want != null && want.equals(record.get(field));
                }
            }
            if (same) {
                return record;
            }
        }
        return null;
    }

    private JsonObject delete(Request request) {
        Map<String, String> options = options(request.route.arg);
        String id = request.route.verb.equals("GET") ? request.param(lastParam(request)) : targetId(request, options);
        // A request naming no record by id names it by its key fields (key=a+b), as update does.
        JsonObject keyed = options.containsKey("key") && id.isEmpty() ? findTarget(request, options, fields(request)) : null;
        if (keyed != null) {
            id = Store.idOf(keyed);
        }
        boolean removed = store.delete(request.route.kind, id);
        return result(removed ? options.getOrDefault("result", "deleted") : "not_found");
    }

    /**
     * Adds the request's fields as an entry of an array field of the record it names (within=g: of
     * the entry it names in the array field g of a record); with by=f,
     * the entry carries the caller's id under f and replaces the caller's earlier entry (one answer
     * each, as an RSVP).
     */
    private JsonObject append(Request request) {
        Map<String, String> options = options(request.route.arg);
        JsonObject parent = options.containsKey("within")
                ? entry(request.route.kind, options.get("within"), targetId(request, options))
                : store.find(request.route.kind, targetId(request, options));
        if (parent == null) {
            return result(options.getOrDefault("missing", "not_found"));
        }
        JsonObject entry = fields(request);
        entry.add("_id", Store.oid(Store.newId()));
        if (options.containsKey("entryid")) {
            // entryid=f: the entry's id also under f, where the app reads it (a bottle's bottleid).
            entry.addProperty(options.get("entryid"), Store.idOf(entry));
        }
        entry.add("dateadded", Store.date(System.currentTimeMillis()));
        if (request.user != null) {
            entry.addProperty("userid", request.userId());
            entry.addProperty("username", (text(request.user, "firstname") + " " + text(request.user, "surname")).trim());
            entry.addProperty("usertype", text(request.user, "usertype"));
        }
        String[] who = options.getOrDefault("who", "").split(":");
        if (who.length == 2) {
            entry.addProperty(who[0], request.userId());
            entry.addProperty(who[1], text(entry, "username"));
        }
        String by = options.get("by");
        if (by != null) {
            entry.addProperty(by, request.userId());
        }
        synchronized (store) {
            JsonArray items = array(parent, options.get("field"));
            if (by != null) {
                items.asList().removeIf(item -> item.isJsonObject() && entry.get(by).equals(item.getAsJsonObject().get(by)));
            }
            items.add(entry);
            if (options.containsKey("count")) {
                parent.addProperty(options.get("count"), items.size());
            }
            store.save();
        }
        JsonObject answer = result(options.getOrDefault("result", "added"));
        answer.add("_id", entry.get("_id"));
        return answer;
    }

    /** The entry with this id in the array field of any record of the kind (a post's comment), or null. */
    private JsonObject entry(String kind, String field, String id) {
        for (JsonObject record : store.list(kind)) {
            if (record.has(field) && record.get(field).isJsonArray()) {
                for (JsonElement item : record.getAsJsonArray(field)) {
                    if (item.isJsonObject() && Store.idOf(item.getAsJsonObject()).equals(id)) {
                        return item.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** Removes the entry (by the arg's entry id field) from the array field of any record of the kind. */
    private JsonObject pull(Request request) {
        Map<String, String> options = options(request.route.arg);
        String id = request.field(options.getOrDefault("entry", "Id"));
        if (id.isEmpty()) {
            id = request.field("Id");
        }
        // match=f: the entry whose f is the request's text, in the record its Id names (a message's comment).
        String match = options.get("match");
        synchronized (store) {
            for (JsonObject record : store.list(request.route.kind)) {
                if (match != null && !Store.idOf(record).equals(request.field("Id"))) {
                    continue;
                }
                JsonArray items = record.has(options.get("field")) && record.get(options.get("field")).isJsonArray()
                        ? record.getAsJsonArray(options.get("field")) : null;
                if (items == null) {
                    continue;
                }
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isJsonObject() && (match == null ? Store.idOf(items.get(i).getAsJsonObject())
                            : text(items.get(i).getAsJsonObject(), match)).equals(id)) {
                        items.remove(i);
                        if (options.containsKey("count")) {
                            // count=f: the entries left, as append keeps them (a post's comment count).
                            record.addProperty(options.get("count"), items.size());
                        }
                        store.save();
                        return result(options.getOrDefault("result", "deleted"));
                    }
                }
            }
        }
        return result("not_found");
    }

    /**
     * Puts the caller's id into an array field of the record named, or takes it out (likes, reads);
     * with who=f:g, an entry with the caller's id under f and name under g. result=# answers the
     * entries' count.
     */
    private JsonObject toggle(Request request) {
        Map<String, String> options = options(request.route.arg);
        // all=a&b: the id "all" names each record of the caller's centre that passes the filters a, b
        // (every notification of the caller's list marked read by them); on a route with no idfield=,
        // every request (the message board's mark all read).
        if (options.containsKey("all") && (targetId(request, options).equalsIgnoreCase("all") || !options.containsKey("idfield"))) {
            Map<String, String> filters = options(options.get("all").replace('&', ','));
            for (JsonObject record : store.list(request.route.kind)) {
                if (text(record, "centreid").equals(text(request.user, "centreid")) && matches(request, record, filters)
                        && !contains(record.get(options.get("field")), request.userId())) {
                    array(record, options.get("field")).add(caller(request, options, array(record, options.get("field"))));
                }
            }
            store.save();
            return result(options.getOrDefault("result", "updated"));
        }
        JsonObject parent = store.find(request.route.kind, targetId(request, options));
        if (parent == null) {
            return result("not_found");
        }
        boolean keep = "add".equals(options.get("mode"));
        // field=@Name[:a+b]: the array the request's Name text names (a meeting's Attending or
        // Apologies); the caller's entry leaves the other arrays a, b (one answer each).
        if (options.get("field").startsWith("@")) {
            String[] named = options.get("field").substring(1).split(":");
            options.put("field", request.field(named[0]).toLowerCase(Locale.ROOT));
            String[] who = options.getOrDefault("who", "").split(":");
            for (String other : named.length == 2 ? named[1].split("\\+") : new String[0]) {
                if (!other.equals(options.get("field")) && parent.has(other) && parent.get(other).isJsonArray()) {
                    parent.getAsJsonArray(other).asList().removeIf(item -> item.isJsonObject()
                            && new JsonPrimitive(request.userId()).equals(item.getAsJsonObject().get(who[0])));
                }
            }
        }
        synchronized (store) {
            JsonArray items = array(parent, options.get("field"));
            JsonElement me = caller(request, options, items);
            if (items.contains(me)) {
                if (!keep) {
                    items.remove(me);
                }
            } else {
                items.add(me);
            }
            if (options.containsKey("count")) {
                parent.addProperty(options.get("count"), items.size());
            }
            store.save();
        }
        JsonObject answer = out(parent);
        String result = options.getOrDefault("result", "updated");
        answer.addProperty("result", result.equals("#") ? String.valueOf(array(parent, options.get("field")).size()) : result);
        return answer;
    }

    /** The caller's entry in a toggled array: their id, or with who=f:g their entry there or a new one. */
    private static JsonElement caller(Request request, Map<String, String> options, JsonArray items) {
        JsonPrimitive me = new JsonPrimitive(request.userId());
        String[] who = options.getOrDefault("who", "").split(":");
        if (who.length != 2) {
            return me;
        }
        for (JsonElement item : items) {
            if (item.isJsonObject() && me.equals(item.getAsJsonObject().get(who[0]))) {
                return item;
            }
        }
        JsonObject entry = new JsonObject();
        entry.add(who[0], me);
        entry.addProperty(who[1], (text(request.user, "firstname") + " " + text(request.user, "surname")).trim());
        // at=f: the time of the first toggle under f (a parent's view of an incident report).
        if (options.containsKey("at")) {
            entry.add(options.get("at"), Store.date(System.currentTimeMillis()));
        }
        return entry;
    }

    /**
     * A status change (check-in/out, sign-in/out, on duty): today's record of the kind for each
     * person the request names (the key field, the ids in the "many" array field, the user whose
     * PIN is sent, else the caller; with byid, the record the Id names) gets the request's fields,
     * the status (in or out: fixed, toggled, or read from the "action" field's text; stored as 1 or
     * 2) and its time.
     * The record keeps the state's result (result=, outresult=), so a later read answers it; the
     * answer is that result, or answer=; "already" answers a repeat, "first" a person who must
     * first be in today's record of the "requires" kind; from=kind copies a new record's names and
     * room from the person's record there (name=f: their name under f); keep=Field writes the status back to that record.
     */
    private JsonObject status(Request request) {
        Map<String, String> options = options(request.route.arg);
        // rooms=f:kind: a request naming a room in f (the kiosk's room check-in by PIN) is a status of
        // that kind, for a person in today's record of this route's kind (as staff/checkinout/room).
        String[] rooms = options.getOrDefault("rooms", "").split(":");
        if (rooms.length == 2 && !request.field(rooms[0]).isEmpty()) {
            Request room = new Request(new Routes.Route(new String[]{request.route.verb, request.route.path, request.route.op, rooms[1],
                    request.route.arg.replaceAll("rooms=[^,]*", "requires=" + request.route.kind)}), request.params, request.query, request.body);
            room.user = request.user;
            return status(room);
        }
        String keyField = options.getOrDefault("key", "userid");
        List<String> persons = new ArrayList<>();
        if (options.containsKey("pin")) {
            for (JsonObject user : store.list("users")) {
                if (!request.field("Pin").isEmpty() && request.field("Pin").equals(text(user, "pin"))) {
                    persons.add(Store.idOf(user));
                }
            }
            if (persons.isEmpty()) {
                return result("invalid_pin");
            }
        } else if (options.containsKey("many") && request.element(options.get("many")) != null
                && request.element(options.get("many")).isJsonArray()) {
            for (JsonElement id : request.element(options.get("many")).getAsJsonArray()) {
                persons.add(id.getAsString());
            }
        } else if (options.containsKey("many") && request.field(keyField).contains(",")) {
            // The key field's ids joined by commas (children signed in together): each its own record.
            for (String id : request.field(keyField).split(",")) {
                persons.add(id.trim());
            }
        } else {
            String person = request.field(keyField);
            persons.add(person.isEmpty() ? request.userId() : person);
        }
        JsonObject answer = null;
        boolean allAlready = true;
        for (String person : persons) {
            JsonObject one = statusOf(request, options, keyField, person);
            allAlready &= one.get("result").getAsString().equals(options.get("already"));
            if (answer == null || !allAlready) {
                answer = one;
            }
        }
        // parentwords=a:b+c:d: a parent's request (naming SignInParentId or SignOutParentId) is answered b for a.
        if (options.containsKey("parentwords") && !(request.field("SignInParentId") + request.field("SignOutParentId")).isEmpty()) {
            for (String pair : options.get("parentwords").split("\\+")) {
                if (pair.split(":")[0].equals(text(answer, "result"))) {
                    answer.addProperty("result", pair.split(":")[1]);
                }
            }
        }
        return answer;
    }

    private JsonObject statusOf(Request request, Map<String, String> options, String keyField, String person) {
        JsonObject changes = fields(request);
        changes.remove("pin");
        changes.remove(options.getOrDefault("many", "-"));
        JsonObject record = options.containsKey("byid") ? store.find(request.route.kind, targetId(request, options)) : null;
        if (record == null) {
            changes.addProperty(keyField, person);
            record = today(request.route.kind, keyField, person);
        }
        String value = options.getOrDefault("value", "in");
        if (options.containsKey("action")) {
            value = request.field(options.get("action")).toLowerCase(Locale.ROOT).contains("out") ? "out" : "in";
        } else if (value.equals("toggle")) {
            value = record != null && IN.equals(text(record, "status")) ? "out" : "in";
        }
        if (record != null && code(value).equals(text(record, "status")) && options.containsKey("already")) {
            return result(options.get("already"));
        }
        if (options.containsKey("requires")) {
            JsonObject before = today(options.get("requires"), keyField, person);
            if (before == null || !IN.equals(text(before, "status"))) {
                return result(options.getOrDefault("first", "check_into_centre_first"));
            }
        }
        if (record == null && value.equals("out") && options.containsKey("first")) {
            return result(options.get("first"));
        }
        JsonObject who = options.containsKey("from") ? store.find(options.get("from"), person) : null;
        if (who != null && record == null) {
            for (String field : new String[]{"firstname", "surname", "child", "roomid", "roomname", "centreid"}) {
                if (!changes.has(field) && who.has(field)) {
                    changes.add(field, who.get(field).deepCopy());
                }
            }
            // name=f: the person's name under f (the responsible person on duty the kiosk names).
            if (options.containsKey("name")) {
                changes.addProperty(options.get("name"), (text(who, "firstname") + " " + text(who, "surname")).trim());
            }
        }
        long now = System.currentTimeMillis();
        changes.addProperty("status", Integer.parseInt(code(value)));
        // Kept on the record, so a later read of the status answers the same result.
        changes.addProperty("result", value.equals("out") ? options.getOrDefault("outresult", "checked_out") : options.getOrDefault("result", "checked_in"));
        changes.add(value.equals("out") ? "signout" : "signin", Store.date(now));
        changes.add("statusdate", Store.date(now));
        // time=a|b: the time of day (HH:mm) under a, or b for out (a time sheet's check-in and check-out times).
        String[] time = options.getOrDefault("time", "").split("\\|");
        if (time.length == 2) {
            changes.addProperty(time[value.equals("out") ? 1 : 0], new SimpleDateFormat("HH:mm", Locale.ROOT).format(new Date(now)));
        }
        // set=f:v: fields each change writes (a child signed in attends); copy=a:b keeps the
        // request's a also under b when it sends no b (the educator who signs a child in or out).
        set(changes, options);
        for (String pair : options.getOrDefault("copy", "").split("\\+")) {
            String[] names = pair.split(":");
            if (names.length == 2 && changes.has(names[0]) && !changes.has(names[1])) {
                changes.add(names[1], changes.get(names[0]).deepCopy());
            }
        }
        if (record == null) {
            changes.add("dateadded", Store.date(now));
            if (options.containsKey("date")) {
                // date=f: the day the record is of, as the app reads it (yyyy-MM-dd).
                changes.addProperty(options.get("date"), today());
            }
            record = store.insert(request.route.kind, changes);
        } else {
            synchronized (store) {
                for (Map.Entry<String, JsonElement> entry : changes.entrySet()) {
                    record.add(entry.getKey(), entry.getValue());
                }
                store.save();
            }
        }
        // keep=Field: the person's own record (from=kind) keeps the text the app sent in that
        // field as its status, with the status date and the room checked into (staff/users reads them).
        if (who != null && options.containsKey("keep")) {
            synchronized (store) {
                who.addProperty("status", request.field(options.get("keep")));
                who.add("statusdate", Store.date(now));
                if (!request.field("RoomId").isEmpty()) {
                    who.addProperty("roomid", request.field("RoomId"));
                    who.addProperty("roomname", request.field("RoomName"));
                }
                store.save();
            }
        }
        JsonObject answer = result(options.getOrDefault("answer", text(record, "result")));
        answer.add("_id", record.get("_id"));
        // says=f: the answer tells who is now in or out under f ("Sam Staff checked in"), as the kiosk shows it.
        if (options.containsKey("says")) {
            answer.addProperty(options.get("says"), (text(record, "firstname") + " " + text(record, "surname") + " "
                    + text(record, "result").replace('_', ' ')).trim());
        }
        return answer;
    }

    /** The status codes the entities read (ReportEntity.status: 1 in the centre, 2 gone). */
    static final String IN = "1";
    static final String OUT = "2";

    private static String code(String value) {
        return value.equals("out") ? OUT : IN;
    }

    /** The last record of the kind made today for the person in the key field, or null. */
    private JsonObject today(String kind, String keyField, String person) {
        JsonObject found = null;
        for (JsonObject candidate : store.list(kind)) {
            if (person.equals(text(candidate, keyField)) && sameDay(candidate.get("dateadded"), today())) {
                found = candidate;
            }
        }
        return found;
    }

    // ---------------------------------------------------------------------------------------------
    // Sign-in and accounts

    /** Email (or username) and password, or a PIN; answers the user with a token and "logged_in". */
    private JsonObject login(Request request, boolean pin) {
        String centreId = request.field("CentreId");
        for (JsonObject user : store.list("users")) {
            boolean centreOk = centreId.isEmpty() || centreId.equals(text(user, "centreid"));
            boolean ok = pin
                    ? !request.field("Pin").isEmpty() && request.field("Pin").equals(text(user, "pin"))
                    : !request.field("Password").isEmpty() && request.field("Password").equals(text(user, "password"))
                            && (request.field("Email").equalsIgnoreCase(text(user, "email"))
                            || request.field("Email").equalsIgnoreCase(text(user, "username")));
            if (ok && centreOk && pin && request.body.has("parent")) {
                return kioskParent(user);
            }
            if (ok && centreOk) {
                synchronized (store) {
                    if (text(user, "token").isEmpty()) {
                        user.addProperty("token", Store.newId() + Store.newId());
                        store.save();
                    }
                }
                JsonObject answer = out(user);
                answer.addProperty("token", text(user, "token"));
                JsonObject centre = store.find("centres", text(user, "centreid"));
                if (centre != null) {
                    answer.addProperty("centre", text(centre, "name"));
                    answer.addProperty("alias", text(centre, "alias"));
                    answer.addProperty("location", text(centre, "location"));
                }
                answer.addProperty("result", "logged_in");
                return answer;
            }
        }
        return result(pin ? "invalid_pin" : "invalid_login");
    }

    /**
 * The kiosk's parent PIN: the parent and the children they sign in, with today's sign-in and
 * sign-out of each ("no_children" if none).
 */
    private JsonObject kioskParent(JsonObject parent) {
        JsonArray children = new JsonArray();
        for (JsonObject child : store.list("children")) {
            if (contains(child.get("parentids"), Store.idOf(parent))) {
                JsonObject entry = new JsonObject();
                entry.addProperty("childid", Store.idOf(child));
                entry.addProperty("child", text(child, "name"));
                entry.addProperty("roomid", text(child, "roomid"));
                JsonObject day = today("attendances", "childid", Store.idOf(child));
                for (String field : new String[]{"signin", "signinparent", "signinparentid", "signout", "signoutparent", "signoutparentid"}) {
                    if (day != null && day.has(field)) {
                        entry.add(field, day.get(field).deepCopy());
                    }
                }
                children.add(entry);
            }
        }
        if (children.size() == 0) {
            return result("no_children");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("parentid", Store.idOf(parent));
        answer.addProperty("parentname", text(parent, "firstname") + " " + text(parent, "surname"));
        answer.add("children", children);
        return answer;
    }

    /** A reset request for a known email is queued in the outbox kind ("email_invite_sent"). */
    private JsonObject forgot(Request request) {
        String email = request.field("Email");
        for (JsonObject user : store.list("users")) {
            if (!email.isEmpty() && email.equalsIgnoreCase(text(user, "email"))) {
                JsonObject mail = new JsonObject();
                mail.addProperty("to", email);
                mail.addProperty("userid", Store.idOf(user));
                mail.addProperty("subject", "password reset");
                mail.add("dateadded", Store.date(System.currentTimeMillis()));
                store.insert("outbox", mail);
                return result("email_invite_sent");
            }
        }
        return result("not_found");
    }

    /** The caller's new Password or Pin. */
    private JsonObject password(Request request) {
        synchronized (store) {
            if (!request.field("Password").isEmpty()) {
                request.user.addProperty("password", request.field("Password"));
            } else if (!request.field("Pin").isEmpty()) {
                request.user.addProperty("pin", request.field("Pin"));
            } else {
                return result("not_updated");
            }
            store.save();
        }
        return result("updated");
    }

    // ---------------------------------------------------------------------------------------------
    // Others

    /** library/books?bibkeys=ISBN:1,ISBN:2: the stored books by bibkey, as an object keyed by it. */
    private JsonObject books(Request request) {
        JsonObject answer = new JsonObject();
        String keys = request.query.getOrDefault("bibkeys", "");
        for (String key : keys.split(",")) {
            for (JsonObject book : store.list(request.route.kind)) {
                if (!key.isEmpty() && key.equalsIgnoreCase(text(book, "bibkey"))) {
                    answer.add(key, out(book));
                }
            }
        }
        return answer;
    }

    /** media/checklimit: "over_limit" when the centre's posts this month reach its medialimit. */
    private JsonObject limit(Request request) {
        String centreId = request.param("centreid");
        JsonObject centre = store.find("centres", centreId);
        int max = centre == null ? 0 : number(text(centre, "medialimit"), 0);
        Calendar now = Calendar.getInstance();
        int count = 0;
        for (JsonObject post : store.list(request.route.kind)) {
            Calendar at = calendar(post.get("dateadded"));
            if (centreId.equals(text(post, "centreid")) && at != null && at.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && at.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
                count++;
            }
        }
        return result(max > 0 && count >= max ? "over_limit" : "within_limit");
    }

    /** The kind's records (children) whose id no post's childrenids holds. */
    private JsonArray untagged(Request request) {
        JsonArray answer = new JsonArray();
        for (JsonElement child : list(request, request.route.kind, request.route.arg)) {
            boolean tagged = false;
            for (JsonObject post : store.list("posts")) {
                tagged |= contains(post.get("childrenids"), Store.idOf(child.getAsJsonObject()));
            }
            if (!tagged) {
                answer.add(child);
            }
        }
        return answer;
    }

    /**
     * A board as the app reads it (BoardEntity): its added lists (boards/list/add) become entries
     * of "cards", each with name, listId, boardId and the boardcards filed under it as cardOnList.
     */
    private JsonElement board(Request request) {
        JsonElement found = get(request);
        if (!found.isJsonObject() || !found.getAsJsonObject().has("lists")) {
            return found;
        }
        JsonObject board = found.getAsJsonObject();
        JsonArray columns = board.has("cards") ? board.getAsJsonArray("cards") : new JsonArray();
        for (JsonElement item : board.getAsJsonArray("lists")) {
            String listId = Store.idOf(item.getAsJsonObject());
            JsonObject column = new JsonObject();
            column.addProperty("name", text(item.getAsJsonObject(), "listname"));
            column.addProperty("listId", listId);
            column.addProperty("boardId", Store.idOf(board));
            JsonArray cards = new JsonArray();
            for (JsonObject card : store.list("boardcards")) {
                if (listId.equals(text(card, "listid"))) {
                    // The due date as a date (the app's DueDate text; none when left empty).
                    JsonObject shown = out(card);
                    Long due = millis(shown.remove("duedate"));
                    if (due != null) {
                        shown.add("duedate", Store.date(due));
                    }
                    cards.add(shown);
                }
            }
            column.add("cardOnList", cards);
            columns.add(column);
        }
        board.add("cards", columns);
        return board;
    }

    /**
     * A card drag (BoardDetailsActivity): the request's List1, List2, ... hold the card ids of the
     * board's columns in order (comma-separated); each card is filed under its column's list, in that order.
     */
    private JsonObject move(Request request, Map<String, String> options) {
        JsonObject board = store.find("boards", request.field(options.get("move")));
        JsonArray lists = board == null || !board.has("lists") ? new JsonArray() : board.getAsJsonArray("lists");
        synchronized (store) {
            for (int i = 0; i < lists.size(); i++) {
                for (String id : request.field("List" + (i + 1)).split(",")) {
                    JsonObject card = store.find(request.route.kind, id.trim());
                    if (card != null) {
                        card.addProperty("listid", Store.idOf(lists.get(i).getAsJsonObject()));
                        // Filed again last, so a list's cards are read back in the order sent.
                        store.list(request.route.kind).remove(card);
                        store.list(request.route.kind).add(card);
                    }
                }
            }
            store.save();
        }
        return result(options.getOrDefault("result", "updated"));
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers

    static JsonObject result(String result) {
        JsonObject object = new JsonObject();
        object.addProperty("result", result);
        return object;
    }

    /**
     * A record as answered: a copy without password, PIN or token; a person with a first name and
     * surname but no name gets the two as name (what staff lists and tagging read), and one with an
     * email but no emailaddress gets it as emailaddress too.
     */
    private static JsonObject out(JsonObject record) {
        JsonObject copy = record.deepCopy();
        copy.remove("password");
        copy.remove("pin");
        copy.remove("token");
        if (!copy.has("name") && copy.has("firstname") && copy.has("surname")) {
            copy.addProperty("name", (text(copy, "firstname") + " " + text(copy, "surname")).trim());
        }
        // The details screens read a person's email as emailaddress; sign-in matches email.
        if (!copy.has("emailaddress") && copy.has("email")) {
            copy.add("emailaddress", copy.get("email").deepCopy());
        }
        return copy;
    }

    private static String lastParam(Request request) {
        String last = null;
        for (String name : request.params.keySet()) {
            last = name;
        }
        return last;
    }

    static Map<String, String> options(String arg) {
        Map<String, String> options = new LinkedHashMap<>();
        if (arg != null && !arg.isEmpty()) {
            for (String part : arg.split(",")) {
                int eq = part.indexOf('=');
                options.put(part.substring(0, eq), part.substring(eq + 1));
            }
        }
        return options;
    }

    private static JsonArray array(JsonObject record, String field) {
        JsonElement items = record.get(field);
        if (items == null || !items.isJsonArray()) {
            items = new JsonArray();
            record.add(field, items);
        }
        return items.getAsJsonArray();
    }

    static String text(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value instanceof JsonNull || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    private static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    /** Millis of a {"$date": n} object, a number, or a date text in one of the usual forms. */
    static Long millis(JsonElement value) {
        if (value == null || value.isJsonNull() || value.isJsonArray()) {
            return null;
        }
        if (value.isJsonObject()) {
            return millis(value.getAsJsonObject().get("$date"));
        }
        String text = value.getAsString().trim();
        if (text.matches("-?\\d{9,}")) {
            return Long.parseLong(text);
        }
        for (String format : DATE_FORMATS) {
            SimpleDateFormat parser = new SimpleDateFormat(format, Locale.ROOT);
            parser.setLenient(false);
            try {
                String head = text.length() >= format.length() ? text.substring(0, format.length()) : text;
                return parser.parse(head).getTime();
            } catch (java.text.ParseException e) {
                // next form
            }
        }
        return null;
    }

    /** Millis of a date-time text as the app's date-time picker writes it, else as millis reads it. */
    private static Long pickedDate(JsonElement value) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US).parse(value.getAsString()).getTime();
        } catch (java.text.ParseException | RuntimeException e) {
            return millis(value);
        }
    }

    private static Calendar calendar(JsonElement value) {
        Long at = millis(value);
        if (at == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(at);
        return calendar;
    }

    private static boolean sameDay(JsonElement have, String day) {
        Calendar a = calendar(have);
        Calendar b = calendar(new JsonPrimitive(day));
        if (a == null || b == null) {
            return have != null && have.isJsonPrimitive() && have.getAsString().equalsIgnoreCase(day);
        }
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
