/*
 * Receives the storage permission result from HomeFragment's connect click and, only when all
 * permissions are granted, opens MainActivity or IntroActivity by the intro flag. It reads the
 * fragment's prefs and context, which exist only after onCreateView.
 */
package app.home;

import android.content.Intent;

import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.appdata.activity.IntroActivity;
import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.appdata.activity.MainActivity;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.HashMap;
import java.util.List;

final class PermissionListener implements MultiplePermissionsListener {
    final HomeFragment homeFragment;

    PermissionListener(HomeFragment fragment) {
        homeFragment = fragment;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // When any permission is denied, nothing happens and the user stays on the home screen.
        if (report.areAllPermissionsGranted()) {
            HashMap<String, String> preferences = new HashMap<>();
            // The missing flag defaults to "0", which leads to IntroActivity.
            preferences.put("intro", homeFragment.prefs.sharedPreferences.getString("intro", "0"));
            String introStatus = preferences.get("intro");
            try {
                if (introStatus.equalsIgnoreCase("1")) {
                    homeFragment.startActivity(new Intent(homeFragment.context, MainActivity.class));
                } else {
                    homeFragment.startActivity(new Intent(homeFragment.context, IntroActivity.class));
                }
            } catch (Exception e) {
                // A failed launch is logged and ignored.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // No rationale is shown; the request goes straight on to the system dialog.
        token.continuePermissionRequest();
    }
}
