/*
 * Drives the app under Robolectric for the tests in this package: it starts MainActivity, moves
 * the paused main looper forward, finds views by their exact text and taps rows, drawer items and
 * the toolbar's navigation button. Every tap is followed by idle() so that posted work runs before
 * a test asserts. waitFor() and serveWallpapers() let tests that rely on real background threads
 * and a local HTTP server wait for a result without a fixed sleep.
 */
package summer.icons.theme.ddt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import summer.icons.theme.ddt.core.icon.IconState;
import summer.icons.theme.ddt.util.BillingPrefs;

/** Test helpers: start the app as a licensed user, run the main looper, find what the screen shows. */
final class Robo {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs every main-looper task that is already due, without moving the looper's clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the main looper's virtual clock forward by ms and runs every task that falls due, so
     * delayed posts such as timeouts fire without real waiting.
     */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds, while background threads work. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 400 times. Each round moves the virtual clock 25 ms and also sleeps 25 ms of
        // real time so worker threads can progress, which gives about 10 s of each before the
        // assertion fails.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idleFor(25);
            Thread.sleep(25);
        }
        // A last idle delivers callbacks posted by the step that made the condition true, before
        // the final check.
        idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** A fresh start of MainActivity with the licensed flag set first, as after a granted licence check. */
    static MainActivity startLicensed(String action) {
        // IconState.viewed is static, so it is cleared before each start to make every start
        // behave alike.
        IconState.viewed = false;
        // The flag is stored before the activity is built, so the start already sees a licensed
        // user.
        BillingPrefs.setLicensed(app(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(action)).setup().get();
        idle();
        return main;
    }

    /** Serves stubs/wallpapers at http://localhost:8765/, as the README's server command does: many requests at once, each body 100 ms after its headers. */
    static HttpServer serveWallpapers() throws IOException {
        // A backlog of 0 leaves the queue length to the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The request path is resolved under stubs/wallpapers, relative to the working
                // directory, so /beach_day.png maps to stubs/wallpapers/beach_day.png.
                File file = new File("stubs/wallpapers", exchange.getRequestURI().getPath());
                if (!file.isFile()) {
                    // A length of -1 sends the 404 with no body.
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(200, file.length());
                    // Flushing pushes the headers out first, so the client sees the 200 and the
                    // content length 100 ms before any byte of the body arrives.
                    exchange.getResponseBody().flush();
                    java.util.concurrent.locks.LockSupport.parkNanos(100_000_000L);
                    Files.copy(file.toPath(), exchange.getResponseBody());
                }
                exchange.close();
            }
        });
        // A cached pool gives each concurrent request its own thread, so one parked handler never
        // holds up the others.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    /** The visible text view showing exactly this text, or null. */
    static TextView find(View view, String text) {
        // An invisible view hides its whole subtree, because its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The search is depth-first in child order and returns the first match, and the text must
        // match exactly, not as a substring.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Taps the list or grid row showing this text. */
    static void tapRow(Activity activity, String text) {
        View row = find(activity, text);
        // The matching text view must itself be the row, a direct child of the AdapterView, or
        // this cast fails.
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        // The position also serves as the item id.
        list.performItemClick(row, position, position);
        idle();
    }

    /** Opens the drawer through the toolbar's navigation button and taps the item with that name. */
    static void tapDrawer(MainActivity main, String name) {
        openDrawer(main);
        find(main, name).performClick();
        idle();
    }

    static void openDrawer(MainActivity main) {
        navigationButton(main.toolbar).performClick();
        idle();
    }

    /** The toolbar's navigation (up) button. */
    static View navigationButton(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The first ImageButton child is taken as the navigation button.
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }
}
