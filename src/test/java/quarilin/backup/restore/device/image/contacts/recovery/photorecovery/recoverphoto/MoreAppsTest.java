/*
 * Tests the more-apps lists shown on the home screen, in MoreActivity and on the BackActivity exit
 * screen, along with the rating and exit dialogs. Each test opens a screen with homeWithList or
 * start, drives it with clicks, key events and back presses, and checks any activity it starts
 * through startNext or the Robolectric shadow of app. Lists are read through rows, which gives one
 * count per section id in SECTIONS order, so each expected array follows that order.
 * keepsListOnErrorAndAsksOnceOnEmpty seeds Prefs with LIST and an old fetch time, then swaps the
 * store's answer through storeAnswering, so the screens it opens share that preference state.
 */
package quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.Prefs;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.splashexit.activity.BackActivity;
import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.splashexit.activity.HomeActivity;
import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.splashexit.activity.MoreActivity;

public class MoreAppsTest extends AppTestBase {
    /**
     * This order sets the order of the arrays that rows returns and the tests compare against:
     * popular comes first and allapp last.
     */
    private static final int[] SECTIONS = {R.id.popular, R.id.toptrending, R.id.recommanded, R.id.charts, R.id.editorchoice, R.id.allapp};

    /**
     * Thirty identical entries. The string is compared verbatim with the stored preference, so any
     * rewrite of the cached value fails the check.
     */
    private static final String LIST = "{\"data\":[" + "{\"application_name\":\"Cached\",\"application_link\":\"l\",\"icon\":\"i\"},".repeat(30) + "]}";

    /** Opens a screen on a stale cached list while the store fails, then on no list while the store answers empty. */
    private void keepsListOnErrorAndAsksOnceOnEmpty(String key, Runnable screen) throws Exception {
        Prefs.getInstance(app);
        Prefs.setPreference(key, LIST);
        // Marks the cached list as old, so opening the screen must ask the store; the wait for
        // asked to reach 1 proves that it did.
        Prefs.setPreference("time_of_get_app_splash", "01-01-2020 00:00:00");
        // The store answers 404 with an error body. The returned counter counts requests, and a
        // CountDownLatch of zero is already open.
        AtomicInteger asked = storeAnswering(404, "{\"error\":\"not found\"}", new CountDownLatch(0));
        screen.run();
        // settle runs before the assert, so the cache is checked after the error answer has come
        // back, not before it.
        waitUntil(() -> asked.get() == 1);
        settle();
        // The error answer must leave the cached LIST exactly as it was.
        assertEquals(LIST, Prefs.getPreference(key));
        // With the preference empty there is no cached list, so opening the screen again must
        // fetch.
        Prefs.setPreference(key, "");
        // A 200 with an empty body. askedAgain must end at exactly 1, so an empty answer is not
        // asked for again in a loop.
        AtomicInteger askedAgain = storeAnswering(200, "", new CountDownLatch(0));
        screen.run();
        settle();
        assertEquals(1, askedAgain.get());
    }

    private static int[] rows(View root) throws InterruptedException {
        // The wait ends once count for allapp gives zero or more; the other sections are read only
        // after that.
        waitUntil(() -> count(root, R.id.allapp) >= 0);
        int[] rows = new int[SECTIONS.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = count(root, SECTIONS[i]);
        }
        return rows;
    }

    @Test
    public void overflowOpensMoreActivityWithSixRows() throws Exception {
        // The overflow click must start a new activity rather than change the home screen.
        homeWithList().findViewById(R.id.overflow).performClick();
        Activity more = startNext();
        assertTrue(more instanceof MoreActivity);
        // Five entries in each of the six sections.
        assertArrayEquals(new int[] {5, 5, 5, 5, 5, 5}, rows(more.getWindow().getDecorView()));
    }

    @Test
    public void moreTabShowsTheSameSixSections() throws Exception {
        Activity home = homeWithList();
        home.findViewById(R.id.more).performClick();
        idleFor(100);
        // The More tab fills the home screen's own content view instead of starting an activity,
        // so rows reads from R.id.content.
        assertArrayEquals(new int[] {5, 5, 5, 5, 5, 5}, rows(home.findViewById(R.id.content)));
        // Home lists come from the splash list, while the exit screen shows Exit App entries.
        assertTrue(texts(home.findViewById(R.id.popular)).contains("Splash App 01"));
    }

    @Test
    public void errorAnswerKeepsEachCachedListAndEmptyAnswerIsAskedForOnce() throws Exception {
        Activity home = homeWithList();
        // Home's More tab and MoreActivity share the splash1_json cache, and BackActivity uses
        // exit_json. Each goes through the same error-then-empty sequence.
        keepsListOnErrorAndAsksOnceOnEmpty("splash1_json", () -> home.findViewById(R.id.more).performClick());
        keepsListOnErrorAndAsksOnceOnEmpty("splash1_json", () -> start(MoreActivity.class));
        keepsListOnErrorAndAsksOnceOnEmpty("exit_json", () -> start(BackActivity.class));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void promotedRowScrollsIntoViewOnAPhoneAndATapOpensTheLink() throws Exception {
        Activity home = homeWithList();
        RecyclerView row = home.findViewById(R.id.grid_More_Apps);
        // The grid sits two levels below the tab's ScrollView, so changing that nesting breaks
        // this cast.
        ScrollView tab = (ScrollView) row.getParent().getParent();
        // Scrolls by the full content height; ScrollView clamps that to the bottom, so the row
        // must stay fully visible even there.
        tab.scrollTo(0, tab.getChildAt(0).getHeight());
        Rect shown = new Rect();
        // Checks overflow and the first and fifth tiles. Each must be laid out and uncut: a 90x90
        // tile whose visible rect is 90x40 fails the size comparison.
        for (View view : new View[] {home.findViewById(R.id.overflow), row.getChildAt(0), row.getChildAt(4)}) {
            assertTrue(view.getHeight() > 0 && view.getGlobalVisibleRect(shown));
            assertEquals(view.getWidth() + "x" + view.getHeight(), shown.width() + "x" + shown.height());
        }
        // The second tile (index 1) must open an ACTION_VIEW intent for the second list entry's
        // link.
        row.getChildAt(1).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://store.example/apps/splash02", open.getDataString());
    }

    @Test
    public void backOnHomeOpensExitScreenWithRowsAndRatingDialog() throws Exception {
        Activity home = homeWithList();
        // A back press on home finishes it and starts the exit screen instead of simply leaving.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        Activity back = startNext();
        assertTrue(back instanceof BackActivity);
        // Four entries in each of the first five sections and ten in allapp.
        assertArrayEquals(new int[] {4, 4, 4, 4, 4, 10}, rows(back.getWindow().getDecorView()));
        assertTrue(texts(back.findViewById(R.id.popular)).contains("Exit App 01"));
        idleFor(100);
        // Once the main looper has idled, the latest dialog must be the rating dialog, already
        // showing.
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        View bar = rating.findViewById(R.id.rate_bar);
        bar.requestFocus();
        // A D-pad right key on the focused bar raises the rating by one step as a user change.
        // That must open the app's market page and close the dialog.
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(rating.isShowing());
    }

    @Test
    public void backOnExitScreenShowsExitDialogWithAd() throws Exception {
        Activity back = start(BackActivity.class);
        idleFor(100);
        // Answers the rating dialog that opens with BackActivity first, so the dialog after the
        // back press is a new one.
        ShadowDialog.getLatestDialog().findViewById(R.id.rate).performClick();
        back.onBackPressed();
        idleFor(100);
        Dialog exit = ShadowDialog.getLatestDialog();
        // The exit dialog holds a native ad, and 'Test Ad' is the headline NativeAppInstallAd
        // always returns here.
        assertTrue(texts(exit.findViewById(R.id.native_advance_container)).contains("Test Ad"));
        // The home button must both start HomeActivity and finish the exit screen.
        exit.findViewById(R.id.home).performClick();
        assertTrue(startNext() instanceof HomeActivity);
        assertTrue(back.isFinishing());
        Activity again = start(BackActivity.class);
        // A fresh exit screen, this time without answering the rating dialog or idling: the back
        // press alone must bring up the dialog with btn_exit, and that button finishes the
        // activity.
        again.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(again.isFinishing());
    }
}
