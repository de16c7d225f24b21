/*
 * Runs the main screen, where a row of icons swaps fragments in the content frame or opens outside
 * pages, and back leads to BackActivity. On create it goes fullscreen and keeps a "gm" flag in a
 * preferences file named after the package, so the registration task starts on the first launch
 * that finds a network. It then shows the home fragment. Each click tints the icons before acting,
 * and the developer and privacy pages read their URLs from AppConstants at click time.
 */
package quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.splashexit.activity;

import app.core.AppConstants;
import app.core.AppRegistrationTask;

import app.home.HomeFragment;
import app.home.MoreAppsFragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.R;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView homeIcon, moreIcon, moreAppIcon, privacyIcon, rateUsIcon;
    static SharedPreferences.Editor prefsEditor;
    private FrameLayout contentLayout;
    private SharedPreferences prefs;
    private String gmValue;
    int firstRunFlag = 0;

    /**
     * True when there is an active network that is connected or still connecting; no active
     * network gives null and so false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        // The shared AppConstants values are set before BackActivity starts, and finish removes
        // this screen so going back from there does not return here.
        AppConstants.defaultTrue = true;
        AppConstants.reservedCounter = 1;
        startActivity(new Intent(this, BackActivity.class));
        finish();
    }


    /**
     * Every case resets all four tab icons, so at most one shows the primary color; the more_app
     * case leaves all four black.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home:
                homeIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
                moreIcon.setColorFilter(ContextCompat.getColor(this, R.color.black));
                privacyIcon.setColorFilter(ContextCompat.getColor(this, R.color.black));
                rateUsIcon.setColorFilter(ContextCompat.getColor(this, R.color.black));

                FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
                // add, not replace: each tap puts a new fragment over those the content frame
                // already holds, under the tag given.
                fr.add(R.id.content, new HomeFragment(), "HomeFragment");
                fr.commit();
                break;
            case R.id.more:
                moreIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
                homeIcon.setColorFilter(ContextCompat.getColor(this, R.color.black));
                privacyIcon.setColorFilter(ContextCompat.getColor(this, R.color.black));
                rateUsIcon.setColorFilter(ContextCompat.getColor(this, R.color.black));
                FragmentTransaction frs = getSupportFragmentManager().beginTransaction();
                frs.add(R.id.content, new MoreAppsFragment(), "MoreFragment");
                frs.commit();
                break;
            case R.id.more_app:
                homeIcon.setColorFilter(ContextCompat.getColor(this, R.color.black));
                moreIcon.setColorFilter(ContextCompat.getColor(this, R.color.black));
                privacyIcon.setColorFilter(ContextCompat.getColor(this, R.color.black));
                rateUsIcon.setColorFilter(ContextCompat.getColor(this, R.color.black));
                // Without a network only a toast shows; otherwise the URL is whatever
                // AppConstants.developerUrl holds now, which MoreActivity can overwrite from the
                // "ac_link" of its cached JSON.
                if (isNetworkConnected()) {
                    Uri marketUri = Uri.parse(AppConstants.developerUrl);
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                    try {
                        startActivity(myIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.privacy:
                privacyIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
                homeIcon.setColorFilter(ContextCompat.getColor(this, R.color.black));
                moreIcon.setColorFilter(ContextCompat.getColor(this, R.color.black));
                rateUsIcon.setColorFilter(ContextCompat.getColor(this, R.color.black));
                // The network is checked because WebActivity loads AppConstants.privacyUrl as soon
                // as it is created.
                if (isNetworkConnected()) {
                    Intent privacyIntent = new Intent(getApplicationContext(), WebActivity.class);
                    startActivity(privacyIntent);
                } else {
                    Toast.makeText(this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rate_us:
                rateUsIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
                homeIcon.setColorFilter(ContextCompat.getColor(this, R.color.black));
                moreIcon.setColorFilter(ContextCompat.getColor(this, R.color.black));
                privacyIcon.setColorFilter(ContextCompat.getColor(this, R.color.black));
                // The market: URI carries this app's own package name; there is no network check
                // here, and failure only comes from no app taking the URI.
                Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                myAppLinkToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView adds content; with the flags it
        // hides the title bar and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_home);
        String appName = getResources().getString(R.string.app_name);
        // "gm" is "" before the first run, "0" once seeded and "1" once the task has been started.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        gmValue = prefs.getString("gm", "");
        if (firstRunFlag == 0) {
            // Seeding "0" with a synchronous commit and reading it back lets the check below start
            // the task on this same launch. Example: a first launch offline leaves "0", and the
            // next online launch starts the task and writes "1".
            if (gmValue.equals("")) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("gm", "0");
                editor.commit();
                gmValue = prefs.getString("gm", "");
            }
        }
        // the registration task runs once while online, then the flag is set to "1"
        if (isNetworkConnected()) {
            // Exceptions are ignored so the screen still opens; if one is thrown before putString,
            // "gm" stays "0" and the next online launch tries again.
            try {
                if (gmValue.equals("0")) {
                    new AppRegistrationTask(getApplicationContext()).execute(appName);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("gm", "1");
                    prefsEditor.commit();
                }
            } catch (Exception e) {
            }
        }

        // Views can only be found after setContentView; each icon sends its clicks to onClick.
        contentLayout = (FrameLayout) findViewById(R.id.content);
        homeIcon = (ImageView) findViewById(R.id.home);
        homeIcon.setOnClickListener(this);
        moreIcon = (ImageView) findViewById(R.id.more);
        moreIcon.setOnClickListener(this);
        moreAppIcon = (ImageView) findViewById(R.id.more_app);
        moreAppIcon.setOnClickListener(this);
        privacyIcon = (ImageView) findViewById(R.id.privacy);
        privacyIcon.setOnClickListener(this);
        rateUsIcon = (ImageView) findViewById(R.id.rate_us);
        rateUsIcon.setOnClickListener(this);
        FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
        fr.add(R.id.content, new HomeFragment(), "HomeFragment");
        fr.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
