/*
 * Base for the app's Robolectric tests. One StoreServer per test class serves files from
 * stubs/store/data. Before each test the base points AppConstants.storeUrlBase at that server,
 * clears its recorded registrations and resets Dexter's singleton. Helpers take the device offline
 * or online, grant storage, advance the main looper, start the activity the app last asked for,
 * and read list sizes and texts. storeAnswering swaps in a single-answer HttpServer whose replies
 * wait on a latch, and stopAnswering shuts it after each test.
 */
package quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConstants;

import com.karumi.dexter.Dexter;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.splashexit.activity.SplashActivity;

import store.StoreServer;

/** Runs the app under Robolectric against the store stand-in, the way the user goes through it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Shared by all tests of a class and started once on port 0, so the system picks a free port.
     */
    protected static StoreServer store;
    protected Application app;
    private HttpServer answering;

    @BeforeClass
    public static void startStore() throws IOException {
        store = new StoreServer(0, new File("stubs/store/data"));
    }

    @AfterClass
    public static void stopStore() {
        store.stop();
    }

    @Before
    public void resetApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Set again before every test, because storeAnswering in an earlier test may have pointed
        // it elsewhere.
        AppConstants.storeUrlBase = store.baseUrl();
        store.registrations.clear();
        // Clears Dexter's static instance field by reflection so each test begins with no Dexter
        // instance.
        Field dexter = Dexter.class.getDeclaredField("instance");
        dexter.setAccessible(true);
        dexter.set(null, null);
    }

    @After
    public void stopAnswering() {
        if (answering != null) {
            answering.stop(0);
        }
    }

    /** Points the app at a store that gives every request this answer once opened is counted down; counts the GETs. */
    protected AtomicInteger storeAnswering(int code, String body, CountDownLatch opened) throws IOException {
        // Stops any earlier answering server first, so at most one runs per test.
        stopAnswering();
        AtomicInteger gets = new AtomicInteger();
        answering = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Each exchange runs on its own thread, so a request blocked on the latch does not hold up
        // others.
        answering.setExecutor(command -> new Thread(command).start());
        answering.createContext("/", exchange -> {
            // Counts only GETs; a POST, such as the registration, adds 0.
            gets.addAndGet(exchange.getRequestMethod().equals("GET") ? 1 : 0);
            try {
                opened.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // HttpServer takes -1 as "no body", while 0 would start a chunked body, so an empty
            // answer is sent with -1.
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        answering.start();
        AppConstants.storeUrlBase = "http://127.0.0.1:" + answering.getAddress().getPort();
        return gets;
    }

    /** Takes the device offline; returns the network it had, for going online again. */
    protected NetworkInfo offline() {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // Kept so that online can restore the same network afterwards.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        return network;
    }

    protected void online(NetworkInfo network) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
    }

    protected void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected static void idleFor(long millis) {
        // Advances the main looper's clock by millis and runs every task that falls due within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets background work (store requests, tasks, Glide) run and the main thread take its results. */
    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times with 25 ms sleeps, about 5 s in all, idling the main looper each
        // time so posted results run. The final assert fails the test if done never became true.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    protected static void settle() throws InterruptedException {
        // Gives background work about 300 ms (12 × 25 ms) when there is no condition to wait for,
        // idling the main looper after each sleep.
        for (int i = 0; i < 12; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        // setup takes the activity through create, start and resume, so its views exist on return.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Starts the activity the app asked for last, as Android would. */
    protected Activity startNext() throws ClassNotFoundException {
        // getNextStartedActivity removes the intent from the queue, so each call consumes one
        // start; the intent must name a component.
        Intent intent = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launches from SplashActivity and waits out the splash. */
    protected Activity launch() throws ClassNotFoundException {
        start(SplashActivity.class);
        // 6000 ms of looper time gets past the splash delay; HomeTest shows nothing has started at
        // 5900 ms.
        idleFor(6000);
        return startNext();
    }

    /** Launches to the home tab and waits for its row of promoted apps. */
    protected Activity homeWithList() throws Exception {
        Activity home = launch();
        // Waits until the home tab's grid_More_Apps adapter holds five items.
        waitUntil(() -> count(home.getWindow().getDecorView(), R.id.grid_More_Apps) == 5);
        return home;
    }

    /** Taps a view whose click plays the jump animation, and lets the animation end. */
    protected static void tapAnimated(View view) {
        view.performClick();
        // One second of looper time lets the animation end and whatever its end triggers run.
        idleFor(1000);
    }

    protected static int count(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // -1 tells a list with no adapter yet apart from an empty one.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    protected static String texts(View view) {
        // Collects texts depth first, one per line, so tests can check containment whatever the
        // layout.
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
