/*
 * Tests the path from the home connect button through the storage permission, the three-slide
 * intro and MainActivity to the scan and recover screens. The "intro" flag in IntroPrefs decides
 * whether connect shows IntroActivity or goes straight to MainActivity; mainFromHome sets it and
 * grants storage to skip both. nextStarted only peeks, so it can check that nothing has started
 * yet, while startNext consumes the intent and launches it. The interstitial test steps the main
 * looper one task at a time, to see the ad shown before ScanPhotoActivity is requested.
 */
package quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.intro.IntroPrefs;

import com.google.android.material.tabs.TabLayout;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.appdata.activity.IntroActivity;
import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.appdata.activity.MainActivity;
import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.appdata.activity.RecoverPhotoActivity;
import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.appdata.activity.ScanPhotoActivity;
import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.splashexit.activity.SplashActivity;

public class IntroMainTest extends AppTestBase {

    private String nextStarted() {
        // peek leaves the intent queued, so a later startNext still finds it.
        Intent intent = shadowOf(app).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private int picture(Activity intro) {
        // Uses the drawable's shadow to get the resource id the slide image was created from.
        return shadowOf(((ImageView) intro.findViewById(R.id.imageview)).getDrawable()).getCreatedFromResId();
    }

    /** Launches, marks the intro seen and takes the home connect button to MainActivity. */
    private Activity mainFromHome() throws Exception {
        Activity home = launch();
        // commit writes synchronously, so the flag is stored before connect is tapped.
        new IntroPrefs(app).editor.putString("intro", "1").commit();
        grantStorage();
        tapAnimated(home.findViewById(R.id.connect));
        return startNext();
    }

    @Test
    public void connectOpensIntroFirstThenMainOnceIntroWasSeen() throws Exception {
        Activity home = launch();
        grantStorage();
        tapAnimated(home.findViewById(R.id.connect));
        Activity intro = startNext();
        assertTrue(intro instanceof IntroActivity);
        // Three taps on next move from slide 0 to 1, then to 2, and then finish the intro.
        for (int i = 0; i < 3; i++) {
            intro.findViewById(R.id.next).performClick();
        }
        assertTrue(startNext() instanceof MainActivity);
        // With the intro now seen, connect goes straight to MainActivity.
        tapAnimated(home.findViewById(R.id.connect));
        assertTrue(startNext() instanceof MainActivity);
    }

    @Test
    public void connectWithStorageDeniedStaysHome() throws Exception {
        Activity home = launch();
        tapAnimated(home.findViewById(R.id.connect));
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        // The intent started by Dexter's activity has no component, because it is the system
        // permission request.
        assertNull(shadowOf(app).getNextStartedActivity().getComponent()); // the system's permission request
        // Read granted but write denied counts as refused, so nothing starts and home stays open.
        dexter.onRequestPermissionsResult(42,
                new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        settle();
        assertNull(nextStarted());
        assertFalse(home.isFinishing());
    }

    @Test
    public void introSlidesTabsChangePictureAndGotItStoresIntro() throws Exception {
        Activity intro = start(IntroActivity.class);
        ViewPager pager = intro.findViewById(R.id.viewPager);
        TabLayout tabs = intro.findViewById(R.id.indicator);
        TextView next = intro.findViewById(R.id.next);
        assertEquals(3, pager.getAdapter().getCount());
        String shown = texts(pager);
        for (int id : new int[] {R.string.sliderT1, R.string.sliderT2, R.string.sliderT3,
                R.string.sliderD1, R.string.sliderD2, R.string.sliderD3}) {
            assertTrue(shown.contains(intro.getString(id)));
        }
        assertEquals(3, tabs.getTabCount());
        // Selecting a tab moves the pager, and the image switches to that slide's picture.
        tabs.getTabAt(2).select();
        assertEquals(R.drawable.slide_three, picture(intro));
        tabs.getTabAt(1).select();
        assertEquals(R.drawable.slide_two, picture(intro));
        assertEquals(1, pager.getCurrentItem());
        tabs.getTabAt(0).select();
        assertEquals(R.drawable.slide_one, picture(intro));

        // From slide 0, next advances one slide and keeps the label "Next". On the last slide the
        // label becomes "GOT IT", and the flag stays unset until that button is pressed.
        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Next", next.getText().toString());
        assertNull(nextStarted());
        next.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.drawable.slide_three, picture(intro));
        assertEquals("GOT IT", next.getText().toString());
        assertNull(new IntroPrefs(app).sharedPreferences.getString("intro", null));
        // Pressing "GOT IT" stores intro = "1", starts MainActivity and finishes the intro.
        next.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(intro.isFinishing());
        assertEquals("1", new IntroPrefs(app).sharedPreferences.getString("intro", "0"));
    }

    @Test
    public void recoverableShowsInterstitialAndOpensScanWhenItCloses() throws Exception {
        Activity main = mainFromHome();
        assertTrue(main instanceof MainActivity);
        // SplashActivity keeps one static interstitial, which is already loaded once MainActivity
        // is open.
        assertTrue(SplashActivity.interstitialAd.isLoaded());
        main.findViewById(R.id.iv_recoverable).performClick();
        // Runs main-looper tasks one at a time, at most 500, until the ad no longer reports
        // loaded. At that point the scan must not have started yet.
        for (int i = 0; i < 500 && SplashActivity.interstitialAd.isLoaded(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse(SplashActivity.interstitialAd.isLoaded());
        assertNull(nextStarted());
        // Idling the remaining tasks runs the ad's close, which starts ScanPhotoActivity and
        // leaves the ad loaded again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScanPhotoActivity.class.getName(), nextStarted());
        assertTrue(SplashActivity.interstitialAd.isLoaded());
    }

    @Test
    public void recoveredOpensRecoverPhotoOnly() throws Exception {
        Activity main = mainFromHome();
        // Tapping recovered starts RecoverPhotoActivity, and after settling no further start
        // follows.
        tapAnimated(main.findViewById(R.id.iv_recovered));
        assertEquals(RecoverPhotoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        settle();
        assertNull(nextStarted());
    }
}
