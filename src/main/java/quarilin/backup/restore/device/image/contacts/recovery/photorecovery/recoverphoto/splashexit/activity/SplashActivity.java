/*
 * Shows a fullscreen splash while an interstitial ad loads. After 6 seconds it opens the home
 * screen and shows the ad if it is ready by then.
 */
package quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.splashexit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.R;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends AppCompatActivity {
    /**
     * Static so that SplashAdListener can reload it through the class after this activity has
     * finished.
     */
    public static InterstitialAd interstitialAd;
    SpinKitView progressView;
    /**
     * Created on the main thread, so the posted runnable runs there; onDestroy clears it.
     */
    private final Handler handler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ads_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new SplashAdListener(this));
        progressView = (SpinKitView) findViewById(R.id.progressBar);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Home starts before the ad shows, so closing the ad reveals the home screen; an
                // ad that has not loaded within the 6000 ms is skipped.
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                finish();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        }, 6000);
    }

    /** Leaving the splash, by back or a rotation, drops the pending start of Home. */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
