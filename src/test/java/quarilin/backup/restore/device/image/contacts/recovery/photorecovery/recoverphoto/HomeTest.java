/*
 * Drives HomeActivity through the splash, registration, the promoted-app list, store errors and
 * the header icons. cacheList seeds Prefs with five apps named "Cached" under splash1_json. The
 * time stored in time_of_get_app_splash decides whether that cache is shown or the store is asked
 * again. Tests toggle connectivity with offline and online and read results through texts and
 * count. Started intents and toasts come from Robolectric shadows, and checkActivities(true) makes
 * a later start fail when no activity resolves it.
 */
package quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import app.core.Prefs;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.splashexit.activity.HomeActivity;
import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.splashexit.activity.SplashActivity;

public class HomeTest extends AppTestBase {

    /** Stores a list of five "Cached" apps where the home tab keeps the store's answer. */
    private void cacheList() {
        // getInstance is called with the application before the static setPreference is used.
        Prefs.getInstance(app);
        // Five identical entries, each named "Cached" with link "l" and icon "i", so the grid
        // should count 5.
        Prefs.setPreference("splash1_json", "{\"data\":[" + "{\"application_name\":\"Cached\",\"application_link\":\"l\",\"icon\":\"i\"},".repeat(5) + "]}");
    }

    @Test
    public void splashOpensHomeWithPromotedRowAndNativeAd() throws Exception {
        start(SplashActivity.class);
        // At 5900 ms nothing has started yet. The next 100 ms reaches 6000 ms, and by then home
        // has been requested.
        idleFor(5900);
        assertNull(shadowOf(app).peekNextStartedActivity());
        idleFor(100);
        Activity home = startNext();
        assertTrue(home instanceof HomeActivity);
        waitUntil(() -> count(home.getWindow().getDecorView(), R.id.grid_More_Apps) == 5);
        View screen = home.findViewById(R.id.content);
        assertTrue(texts(screen).contains("Splash App 01"));
        // Online, the native ad container shows the test ad and adsize is visible.
        assertTrue(texts(screen.findViewById(R.id.native_advance_container)).contains("Test Ad"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.adsize).getVisibility());
    }

    @Test
    public void leavingTheSplashEarlyOpensNoHome() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Backing out at 3000 ms and destroying the splash must cancel its pending step: another
        // 3000 ms passes the 6000 ms mark with no start.
        idleFor(3000);
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        idleFor(3000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void registersOnceAndOnlyWhileOnline() throws Exception {
        // Offline, the first home start stores gm = "0" and sends nothing. Online, a second start
        // sends one registration naming the app. A third start sends none, and gm then reads "1".
        NetworkInfo network = offline();
        start(HomeActivity.class);
        assertEquals("0", app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getString("gm", ""));
        online(network);
        start(HomeActivity.class);
        waitUntil(() -> store.registrations.size() == 1);
        assertTrue(store.registrations.get(0).contains("Recover My Photo"));
        start(HomeActivity.class);
        settle();
        assertEquals(1, store.registrations.size());
        assertEquals("1", app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getString("gm", ""));
    }

    @Test
    public void offlineHomeShowsBannerAndCachedList() throws Exception {
        // With the cache seeded and no network, home shows the banner layout, hides adsize and
        // still lists the five cached apps.
        cacheList();
        offline();
        Activity home = start(HomeActivity.class);
        settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.adsize).getVisibility());
        assertEquals(5, count(home.getWindow().getDecorView(), R.id.grid_More_Apps));
        assertTrue(texts(home.findViewById(R.id.grid_More_Apps)).contains("Cached"));
    }

    @Test
    public void listYoungerThanSixHoursComesFromPrefsOlderIsFetched() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        cacheList();
        // 5 × 3600000 + 3500000 ms is 5 h 58 min 20 s ago, under six hours, so the cached list
        // stays. Exactly six hours ago counts as stale, and the served list replaces it.
        Prefs.setPreference("time_of_get_app_splash", format.format(new Date(System.currentTimeMillis() - 5 * 3600_000L - 3500_000L)));
        Activity fresh = start(HomeActivity.class);
        settle();
        assertTrue(texts(fresh.findViewById(R.id.grid_More_Apps)).contains("Cached"));
        Prefs.setPreference("time_of_get_app_splash", format.format(new Date(System.currentTimeMillis() - 6 * 3600_000L)));
        Activity stale = start(HomeActivity.class);
        waitUntil(() -> texts(stale.findViewById(R.id.grid_More_Apps)).contains("Splash App 01"));
    }

    @Test
    public void errorAnswerKeepsTheCachedListAndEmptyAnswerIsAskedForOnce() throws Exception {
        cacheList();
        // A time far in the past makes the cache stale, so the store is asked.
        Prefs.setPreference("time_of_get_app_splash", "01-01-2020 00:00:00");
        // CountDownLatch(0) lets every answer go out at once.
        AtomicInteger asked = storeAnswering(404, "{\"error\":\"not found\"}", new CountDownLatch(0));
        Activity home = start(HomeActivity.class);
        waitUntil(() -> asked.get() == 1);
        settle();
        // The 404 answer leaves the cached list on screen.
        assertTrue(texts(home.findViewById(R.id.grid_More_Apps)).contains("Cached"));
        // With the cache emptied and the store answering 200 with an empty body, one home start
        // must make exactly one GET.
        Prefs.setPreference("splash1_json", "");
        AtomicInteger askedAgain = storeAnswering(200, "", new CountDownLatch(0));
        start(HomeActivity.class);
        settle();
        assertEquals(1, askedAgain.get());
    }

    @Test
    public void answerArrivingAfterHomeAndMoreTabsAreGoneCrashesNothing() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Collects uncaught exceptions from any thread instead of letting them end the run; the
        // old handler is restored before asserting.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // Holds the answer back until both home and the more tab have asked (two GETs) and the
        // activity is destroyed.
        CountDownLatch answer = new CountDownLatch(1);
        AtomicInteger asked = storeAnswering(200, new String(Files.readAllBytes(Paths.get("stubs/store/data/splash_10/332.json"))), answer);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.more).performClick();
        waitUntil(() -> asked.get() == 2);
        home.pause().stop().destroy();
        answer.countDown();
        // splash1_json holding the served list shows that the late answer was processed after the
        // views were gone.
        waitUntil(() -> Prefs.getPreference("splash1_json").contains("Splash App 01"));
        settle();
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertEquals(List.of(), crashes);
    }

    @Test
    public void moreAppsIconOpensServedDeveloperLinkOrToastsOffline() throws Exception {
        Activity home = homeWithList();
        // With the served list loaded, the more_app icon opens the served developer link. Offline,
        // it toasts and starts nothing.
        home.findViewById(R.id.more_app).performClick();
        Intent developer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, developer.getAction());
        assertEquals("https://store.example/developer/studio", developer.getDataString());
        offline();
        home.findViewById(R.id.more_app).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void privacyIconLoadsServedPolicyOrToastsOffline() throws Exception {
        Activity home = homeWithList();
        // The privacy icon opens a WebView that loads the served policy. The client takes over
        // mailto links and starts a handler for them.
        home.findViewById(R.id.privacy).performClick();
        Activity web = startNext();
        WebView page = web.findViewById(R.id.wvPrivacyPolicy);
        assertEquals("https://store.example/privacy", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:studio@store.example"));
        assertEquals("mailto:studio@store.example", shadowOf(app).getNextStartedActivity().getDataString());
        // With checkActivities(true) no activity resolves mailto, and the client must still return
        // true without throwing.
        shadowOf(app).checkActivities(true);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:studio@store.example"));
        offline();
        home.findViewById(R.id.privacy).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void rateUsOpensStorePageOrToastsWithoutStoreApp() throws Exception {
        Activity home = start(HomeActivity.class);
        // rate_us opens the market details page for this package. Once checkActivities(true)
        // leaves nothing to resolve it, the same tap shows a toast instead.
        home.findViewById(R.id.rate_us).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        shadowOf(app).checkActivities(true);
        home.findViewById(R.id.rate_us).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }
}
