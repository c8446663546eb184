package com.pelvenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.Gson;
import com.pelvenor.globle.Consts;
import com.pelvenor.globle.LoadSystems;
import com.pelvenor.globle.Preferences;
import com.pelvenor.model.LoginDataSet;
import com.pelvenor.navdrawer.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in (stubs/BackendStub.java) on the port of the native library's base
 * address, and gives the tests the app's start and a few ways to drive it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final String PASSWORD = "secret1";
    static final AtomicInteger counter = new AtomicInteger();
    static String base;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // The port comes from the base address, so that address must carry an explicit port.
        base = new LoadSystems(null).systemloads();
        int port = URI.create(base).getPort();
        // The process outlives the test class, so later classes in the same JVM reuse whatever
        // already listens there.
        if (reachable(port)) {
            return;
        }
        String java = System.getProperty("java.home") + "/bin/java";
        // Launched as a single source file with the port as its argument. inheritIO puts its
        // output in the test log.
        Process process = new ProcessBuilder(java, "stubs/BackendStub.java", "" + port).inheritIO().start();
        // The process is stopped only when the JVM exits, not after each class.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Polls every 100 ms for up to 30 s.
        long end = System.currentTimeMillis() + 30000;
        while (!reachable(port)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("stand-in did not start");
            Thread.sleep(100);
        }
    }

    static boolean reachable(int port) {
        // Any failure to connect counts as not listening. The socket is closed straight away.
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the launcher and returns the screen it opens. */
    static Activity start() {
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** Creates the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        // This consumes the recorded intent, so each started activity can be taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started by " + from);
        try {
            // A wrong T is only caught by the caller's cast, as a ClassCastException.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper run (network callbacks, delayed posts) until the condition holds. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Advances the looper clock 100 ms per round. The real sleep lets network threads
            // deliver replies, for up to 20 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void click(View view) {
        view.performClick();
        // Runs whatever the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String uniqueEmail() {
        // The counter keeps two emails made in the same nanosecond distinct.
        return "user" + System.nanoTime() + "n" + counter.incrementAndGet() + "@mail.test";
    }

    /** POSTs to the stand-in with the fields in the query string and returns the body. */
    static String call(String endpoint, String... keysAndValues) {
        try {
            StringBuilder query = new StringBuilder();
            // Arguments are key/value pairs, and an odd count fails. Only values are encoded:
            // ("email", "a b") gives "?email=a+b".
            for (int i = 0; i < keysAndValues.length; i += 2) {
                query.append(i == 0 ? "?" : "&").append(keysAndValues[i]).append('=')
                        .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(base + endpoint + query).openConnection();
            connection.setRequestMethod("POST");
            // An error status makes getInputStream throw, which fails the test.
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers an account through the stand-in and returns its email. */
    static String register(String usertype, String first, String last) {
        String email = uniqueEmail();
        // Always PASSWORD, so login() can authenticate later. The company becomes last + " Cargo",
        // e.g. "Noor Cargo".
        call("addEditUser.php", "first_name", first, "last_name", last, "user_name", first + " " + last,
                "email", email, "usertype", usertype, "company_name", last + " Cargo",
                "company_address", "Dubai", "contact_number", "0501234567", "password", PASSWORD);
        return email;
    }

    static LoginDataSet.UserData login(String email) {
        // getUserData is null when login fails, so callers then fail with a NullPointerException.
        return new Gson().fromJson(call("authentication.php", "email", email, "password", PASSWORD), LoginDataSet.class).getUserData();
    }

    /** Stores a session under the keys that LoginActivity stores. */
    static LoginDataSet.UserData storeSession(String email) {
        LoginDataSet.UserData user = login(email);
        Preferences.setPreference(RuntimeEnvironment.getApplication(), "userid", user.getUserid());
        Preferences.setPreference(RuntimeEnvironment.getApplication(), "username", user.getUsername());
        Preferences.setPreference(RuntimeEnvironment.getApplication(), "email", user.getEmail());
        Preferences.setPreference(RuntimeEnvironment.getApplication(), "role", user.getRole());
        Preferences.setPreference(RuntimeEnvironment.getApplication(), "first_name", user.getFirst_name());
        Preferences.setPreference(RuntimeEnvironment.getApplication(), "last_name", user.getLast_name());
        return user;
    }

    /** Points the app at a server of the test's own that answers every request with the given JSON. */
    static void answer(String json) throws IOException {
        // Port 0 takes any free port. The server is never stopped, and each call starts another.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Preferences.setPreference(RuntimeEnvironment.getApplication(), Consts.BASE_VALUE, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** The screen MainActivity shows. */
    static Fragment container(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Starts the screen's request, leaves the screen before the reply and waits for the reply to close the progress dialog. */
    static void leaveBeforeReply(MainActivity main, Runnable request) {
        // The screen is captured before the request. The dialog is read right after it, so the
        // request must show the dialog synchronously.
        Fragment screen = container(main);
        request.run();
        Dialog progress = ShadowDialog.getLatestDialog();
        // commitNow removes the screen at once, so the reply arrives after the screen is gone.
        main.getSupportFragmentManager().beginTransaction().remove(screen).commitNow();
        await(() -> !progress.isShowing());
    }

    /** Posts a vehicle for the user through the stand-in, as the post form sends it. */
    static void postVehicle(String userid, String from, String to, String truckKey, String capacity, String floor) {
        // The areas are left empty and only the cities are set. The counter makes each vehicle
        // number distinct.
        call("addEditVehicle.php", "from", "", "to", "", "fromcity", from, "tocity", to, "truck_type", "Tankers",
                "truck_sub_type", truckKey, "capacity", capacity, "floor", floor, "price", "5",
                "driver_name", "Omar", "driver_contact", "0507654321", "vehicle_no", "DXB " + counter.incrementAndGet(),
                "userid", userid, "vehicle_id", "");
    }
}
