package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.childcare.api.AppUtils;
import au.com.dortelio.entity.UserEntity;
import backend.Backend;
import network.ApiClient;

import com.google.gson.JsonObject;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * The stand-in backend for one test: started on a free port before it, the app's base URL and the
 * storage stand-in's pointed at it, stopped after. signIn stores a seed user's session the way the
 * app's own sign-in does.
 */
public final class StandInBackend extends ExternalResource {
    /** The running backend's store: its handler threads change records while they hold its lock. */
    private static Object lock = new Object();
    public Backend backend;

    @Override
    protected void before() throws Throwable {
        backend = Backend.start(0, Paths.get("stubs/backend/seed.json"), null);
        lock = backend.store();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + backend.port() + "/");
        // Uploads (the Firebase Storage stand-in) go to the same backend.
        System.setProperty("storage.base.url", "http://127.0.0.1:" + backend.port());
    }

    @Override
    protected void after() {
        backend.stop();
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        System.clearProperty("storage.base.url");
    }

    /** Signs in over HTTP and keeps the returned user as the app's session (AppUtils.saveUser). */
    public UserEntity signIn(String email, String password) throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("Email", email);
        user.addProperty("Password", password);
        user.addProperty("CentreId", "");
        JsonObject body = new JsonObject();
        body.add("user", user);
        HttpResponse<String> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create(System.getProperty(ApiClient.BASE_URL_PROPERTY) + "users/login"))
                        .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(),
                HttpResponse.BodyHandlers.ofString());
        UserEntity entity = ApiClient.gson().fromJson(response.body(), UserEntity.class);
        // The answer holds no password; the app's sign-in (AppNavigator.loginUser) sets the typed one.
        entity.setPassword(password);
        AppUtils.saveUser(entity);
        return entity;
    }

    /** Copies of the records the backend holds of a kind, taken under the store's lock. */
    public List<JsonObject> stored(String kind) {
        List<JsonObject> copies = new ArrayList<>();
        synchronized (lock) {
            backend.store().list(kind).forEach(record -> copies.add(record.deepCopy()));
        }
        return copies;
    }

    /** A copy of the record of that kind and id (null when none), taken under the store's lock. */
    public JsonObject stored(String kind, String id) {
        synchronized (lock) {
            JsonObject record = backend.store().find(kind, id);
            return record == null ? null : record.deepCopy();
        }
    }

    /**
     * Runs the main looper until done holds and every call the app has sent is answered (replies
     * arrive from other threads, and Robolectric's spinner reports a selection twice, so one pick
     * can load twice); at most 10 s. The check runs under the store's lock, so it may read live
     * records.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!(holds(done) && answered()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** No call of the app's OkHttp client is running: each reply is posted to the main looper. */
    private static boolean answered() {
        return ((okhttp3.OkHttpClient) ApiClient.getRetrofit().callFactory()).dispatcher().runningCallsCount() == 0;
    }

    private static boolean holds(BooleanSupplier done) {
        synchronized (lock) {
            return done.getAsBoolean();
        }
    }
}
