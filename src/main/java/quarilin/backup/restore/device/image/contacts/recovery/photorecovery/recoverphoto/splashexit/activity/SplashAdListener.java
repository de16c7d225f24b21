/*
 * Handles the splash interstitial's events. When the ad closes, it loads a new ad into the shared
 * static instance and, if IntroState.launchCount is 1, opens the photo scan screen; the other
 * events only log or call the base class.
 */
package quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.splashexit.activity;

import app.intro.IntroState;

import android.content.Intent;
import android.util.Log;

import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.appdata.activity.ScanPhotoActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

final class SplashAdListener extends AdListener {
    /**
     * Used as the context for starting the scan screen, even though the splash has already
     * finished before the ad shows.
     */
    final SplashActivity splashActivity;

    SplashAdListener(SplashActivity splashAct) {
        splashActivity = splashAct;
    }

    @Override
    public final void onAdClosed() {
        Log.e("---", "Ads Close");
        SplashActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
        if (IntroState.launchCount == 1) {
            // The count is reset to 0 before starting, so a later close does not open the scan
            // screen again unless the count is set back to 1.
            IntroState.launchCount = 0;
            Intent i = new Intent(splashActivity, ScanPhotoActivity.class);
            splashActivity.startActivity(i);
        }
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public final void onAdLeftApplication() {
        super.onAdLeftApplication();
    }

    @Override
    public final void onAdLoaded() {
        Log.e("---", "Ads Loaded");
    }

    @Override
    public final void onAdOpened() {
        super.onAdOpened();
    }
}
