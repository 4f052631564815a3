/*
 * Reads the GET and POST paths declared in each file directly inside src/main/java/api and trims
 * their slashes. It then checks them both ways against the backend's route table: each declared
 * route must pass Routes.covers, and each entry of Routes.ROUTES must equal a declared verb and
 * path.
 */
package backend;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * The stand-in backend's route table covers every route the app's API interfaces declare (read
 * off the @GET/@POST annotations in src/main/java/api), and declares no route they lack.
 */
public class RouteTableTest {
    private static final Pattern ROUTE = Pattern.compile("@(GET|POST)\\(\"([^\"]*)\"\\)");

    @Test
    public void everyDeclaredRouteIsInTheTable() throws IOException {
        TreeSet<String> declared = new TreeSet<>();
        try (Stream<Path> files = Files.list(Paths.get("src/main/java/api"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Matcher matcher = ROUTE.matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                while (matcher.find()) {
                    // Leading and trailing slashes are trimmed, so "/users/login/" and
                    // "users/login" count as one entry in the set.
                    declared.add(matcher.group(1) + " " + matcher.group(2).replaceAll("^/+|/+$", ""));
                }
            }
        }
        // Requiring more than 200 routes stops a wrong directory or a broken pattern from passing
        // with nothing checked.
        assertTrue("no routes found", declared.size() > 200);
        List<String> missing = new ArrayList<>();
        for (String route : declared) {
            String[] parts = route.split(" ", 2);
            if (!Routes.covers(parts[0], parts[1])) {
                missing.add(route);
            }
        }
        assertTrue("routes not in the table: " + missing, missing.isEmpty());
        List<String> extra = new ArrayList<>();
        // This reverse check compares exact "verb path" strings, while the forward check goes
        // through Routes.covers.
        for (Routes.Route route : Routes.ROUTES) {
            if (!declared.contains(route.verb + " " + route.path)) {
                extra.add(route.verb + " " + route.path);
            }
        }
        assertTrue("table routes no interface declares: " + extra, extra.isEmpty());
    }
}
