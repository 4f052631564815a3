/*
 * Runs the backend in-process on a free port and posts the seeded staff credentials to users/login
 * over plain HTTP. It then uses the id, token and centre id from the answer to read the centre's
 * rooms, and repeats the read with a wrong token. Each test gets a fresh backend, which is stopped
 * afterwards.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Starts the stand-in backend in-process and signs in as the seed's staff member by plain HTTP;
 * the token handed out then opens a read, and a wrong one does not.
 */
public class BackendSignInTest {
    private Backend backend;
    private String base;

    @Before
    public void start() throws Exception {
        backend = Backend.start(0, Paths.get("stubs/backend/seed.json"), null);
        // Port 0 lets the backend take a free port, and port() reports the one it got, which the
        // base URL is built from.
        base = "http://127.0.0.1:" + backend.port() + "/";
    }

    @After
    public void stop() {
        backend.stop();
        // System properties are JVM-wide, so api.base.url is cleared to keep it out of later
        // tests.
        System.clearProperty("api.base.url");
    }

    /**
     * Nests Email, Password and CentreId under a "user" key, the same shape StandInBackend.signIn
     * posts.
     */
    private static JsonObject loginBody() {
        JsonObject user = new JsonObject();
        user.addProperty("Email", "staff@example.com");
        user.addProperty("Password", "staff123");
        user.addProperty("CentreId", "");
        JsonObject body = new JsonObject();
        body.add("user", user);
        return body;
    }

    /**
     * Sends a plain GET and returns the body whatever the status code, so a refusal body can be
     * compared as well.
     */
    private String get(String path) throws Exception {
        return HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create(base + path)).build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    @Test
    public void signsInOverHttpAndTheTokenOpensReads() throws Exception {
        HttpResponse<String> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create(base + "users/login"))
                        .POST(HttpRequest.BodyPublishers.ofString(loginBody().toString())).build(),
                HttpResponse.BodyHandlers.ofString());
        JsonObject user = JsonParser.parseString(response.body()).getAsJsonObject();
        assertEquals("logged_in", user.get("result").getAsString());
        // The id comes as a nested {"$oid": ...} object, so it is read from inside that object.
        String id = user.getAsJsonObject("_id").get("$oid").getAsString();
        String token = user.get("token").getAsString();
        String centre = user.get("centreid").getAsString();
        assertTrue(get("centres/rooms/" + centre + "/" + id + "/" + token).contains("\"roomname\":\"Nursery\""));
        // A wrong token in the last path segment must get exactly this body instead of room data.
        assertEquals("{\"result\":\"invalid_token\"}", get("centres/rooms/" + centre + "/" + id + "/wrong"));
    }
}
