/*
 * Base fixture for the app's tests. Before each test, startServer binds an HttpServer on a free
 * loopback port and sets the JVM's http proxy properties to it, so the app's plain http calls
 * reach it. Tests fill answers before building an activity. waitFor and requestTo then pump the
 * main looper until the background responses have been handled. The video, videos and snackbarText
 * helpers build service payloads and read results.
 */
package com.dp.videostore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: a server on this machine, set as the JVM's http proxy, answers each of
 * the app's services with what the test put in answers and keeps every request's URL.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Written by the test thread and read on the server's thread, hence a concurrent map. Keys are
     * the last path segment of a service URL, such as "videoList.php".
     */
    protected final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Appended on the server thread while tests stream it. It holds each request's full URI, query
     * included, in arrival order.
     */
    protected final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port. A backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestURI().toString());
            // For a path ending "/x/videoList.php", the key is "videoList.php"; the query string
            // is not part of the path. A service with no entry gets "{}".
            byte[] body = answers.getOrDefault(path.substring(path.lastIndexOf('/') + 1), "{}").getBytes(StandardCharsets.UTF_8);
            // Every request gets status 200, and the content length is set to the exact body size.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        // These are JVM-wide properties, and each test's startServer overwrites them with its own
        // port.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void offline() {
        // A null active network makes the app's connectivity check report offline. Offline tests
        // then assert that requests stays empty.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    protected static void putPreference(String key, String value) {
        // commit writes synchronously, so the value is already there when the activity is built
        // and reads it.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(key, value).commit();
    }

    /** Idles the main looper until done holds; fails after 10 s. */
    protected static void waitFor(BooleanSupplier done) {
        // The deadline uses wall-clock time because responses arrive on real threads. idle runs
        // queued main-looper tasks without advancing its clock.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until a request to this service has gone out and returns its URL. */
    protected String requestTo(String service) {
        waitFor(() -> requests.stream().anyMatch(r -> r.contains(service)));
        // get() cannot fail here because waitFor has already seen a match. findFirst returns the
        // earliest matching request.
        return requests.stream().filter(r -> r.contains(service)).findFirst().get();
    }

    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    protected static String video(String key, String title) {
        // The arguments are pasted in without escaping, so they must not contain quotes or
        // backslashes. For example, video("g2", "G2") gives description "about G2", duration
        // "1:00" and wish_flag 0.
        return "{\"video_id\":\"" + key + "\",\"video_title\":\"" + title + "\",\"video_desc\":\"about " + title
                + "\",\"video_duration\":\"1:00\",\"wish_flag\":0}";
    }

    protected static String videos(String... videos) {
        // This wraps the video objects in the "Success" envelope used by the search and favourites
        // services.
        return "{\"msg\":\"Success\",\"video_details\":[" + String.join(",", videos) + "]}";
    }

    /** The text of the snackbar shown on the screen, or null. */
    protected static String snackbarText(android.app.Activity activity) {
        // Idling first lets a queued snackbar get shown. Without a snackbar_text view the method
        // returns null.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    protected static void click(View view) {
        view.performClick();
        // Idling after the click runs whatever the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
