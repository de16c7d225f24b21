/*
 * Home screen with two tappable images: one leads to scanning in ScanPhotoActivity, the other to
 * the recovered photos in RecoverPhotoActivity. A tap plays a shared jump animation. When it ends,
 * the app goes through requestStoragePermissions on API 23 and later, or acts directly on older
 * versions. The request code picks the route: 2 for scanning, 3 for recovered photos. Both routes
 * may show the interstitial ad held statically by SplashActivity. For scanning, a loaded ad is
 * shown in place of starting the activity, and IntroState.launchCount is set to 1.
 */
package quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.appdata.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.intro.IntroState;

import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.R;
import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.splashexit.activity.SplashActivity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class MainActivity extends AppCompatActivity {
    ImageView recoverableImage;
    ImageView recoveredImage;
    public Animation jumpAnimation;

    /**
     * Asks Dexter for READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE together and acts only when
     * the report says all were granted; any denial leaves the screen as it is. Code 2 takes the
     * scan route, 3 the recovered-photos route, and any other value does nothing.
     */
    public final void requestStoragePermissions(final int requestCode) {
        Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the request without showing a rationale, so the system dialog
                        // comes up again after an earlier denial.
                        token.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            if (requestCode == 2) {
                                // With an ad loaded, the ad is shown and ScanPhotoActivity is not
                                // started in this branch; only launchCount is set to 1.
                                if (SplashActivity.interstitialAd.isLoaded()) {
                                    SplashActivity.interstitialAd.show();
                                    IntroState.launchCount = 1;
                                } else  {
                                    startActivity(new Intent(MainActivity.this, ScanPhotoActivity.class));
                                }
                            } else  {
                                if (requestCode == 3) {
                                    // In this route the activity is always started, and the ad is
                                    // shown after the start only if it is loaded.
                                    startActivity(new Intent(MainActivity.this, RecoverPhotoActivity.class));
                                    if (SplashActivity.interstitialAd.isLoaded()) {
                                        SplashActivity.interstitialAd.show();
                                    }
                                }
                            }
                        }
                    }

                }).check();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // One Animation object is shared by both images, so the listener set by the latest tap
        // decides what happens when the animation ends.
        jumpAnimation = AnimationUtils.loadAnimation(this, R.anim.jump);

        recoverableImage = findViewById(R.id.iv_recoverable);
        recoveredImage = findViewById(R.id.iv_recovered);

        recoverableImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                recoverableImage.startAnimation(jumpAnimation);
                // Set anew on every tap, replacing the listener of any earlier tap, including one
                // from the other image; the work starts only in onAnimationEnd.
                MainActivity.this.jumpAnimation.setAnimationListener(new Animation.AnimationListener() {

                    public void onAnimationRepeat(Animation animation) {

                    }

                    public void onAnimationEnd(Animation animation) {
                        // Runtime permission requests exist from API 23 (M). Below it the same
                        // choice as code 2 in requestStoragePermissions runs directly: show a
                        // loaded ad, or else start the scan.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            MainActivity.this.requestStoragePermissions(2);
                        } else if (SplashActivity.interstitialAd.isLoaded()) {
                            SplashActivity.interstitialAd.show();
                            IntroState.launchCount = 1;
                        } else {
                            MainActivity.this.startActivity(new Intent(MainActivity.this, ScanPhotoActivity.class));
                        }
                    }

                    public void onAnimationStart(Animation animation) {

                    }
                });
            }
        });

        recoveredImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                recoveredImage.startAnimation(jumpAnimation);
                MainActivity.this.jumpAnimation.setAnimationListener(new Animation.AnimationListener() {

                    public void onAnimationRepeat(Animation animation) {

                    }

                    public void onAnimationEnd(Animation animation) {
                        // On API 23 and later the permission callback does the start; the return
                        // keeps the lines below from starting the activity a second time.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            MainActivity.this.requestStoragePermissions(3);
                            return;
                        }
                        MainActivity.this.startActivity(new Intent(MainActivity.this, RecoverPhotoActivity.class));
                        if (SplashActivity.interstitialAd.isLoaded()) {
                            SplashActivity.interstitialAd.show();
                        }
                    }

                    public void onAnimationStart(Animation animation) {

                    }
                });
            }
        });
    }

    public void onResume() {
        super.onResume();
    }
}
