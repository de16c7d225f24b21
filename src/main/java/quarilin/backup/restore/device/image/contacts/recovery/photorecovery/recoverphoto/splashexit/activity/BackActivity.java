/*
 * Shows a screen of promoted apps in six sections, a rating prompt shortly after opening, and an
 * exit dialog with a native ad when back is pressed. The app list is JSON kept in preferences,
 * refreshed from a server when the saved copy is six or more hours old or missing. onCreate sets
 * up the six RecyclerViews and calls checkFetchInterval, which either parses the stored JSON
 * through loadExitJson or starts fetchExitData. The fetch callback saves the body and a timestamp,
 * then re-enters checkFetchInterval, so fresh data is loaded by the same path. Parsed sections
 * live in public static lists that are cleared and refilled on each successful parse, and
 * responseReceived stops loadExitJson and fetchExitData from calling each other without end.
 */
package quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.splashexit.activity;

import app.ui.AllAppsAdapter;
import app.ui.MoreAppsBasicAdapter;
import app.ui.MoreAppsCardAdapter;
import app.ui.MoreAppsGridAdapter;
import app.ui.MoreAppsThumbAdapter;
import app.ui.MoreAppsTitleAdapter;
import app.core.ApiClient;
import app.core.AppConstants;
import app.core.Prefs;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The section lists below are static, so their contents outlive this instance and are shared with
 * any other class that reads them by name.
 */
public class BackActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Cleared on every onCreate; no method in this class adds to them.
     */
    public static ArrayList<String> cachedItems1 = new ArrayList<>();
    public static ArrayList<String> cachedItems2 = new ArrayList<>();
    public static ArrayList<String> cachedItems3 = new ArrayList<>();
    public static ArrayList<String> cachedItems4 = new ArrayList<>();
    public static ArrayList<String> cachedItems5 = new ArrayList<>();
    public static ArrayList<String> cachedItems6 = new ArrayList<>();
    //Popular
    public static ArrayList<String> popularIcons = new ArrayList();
    /**
     * Each section has an Icons, a Names and a Links list that are filled together, so index i in
     * all three describes the same app.
     */
    public static ArrayList<String> popularNames = new ArrayList();
    public static ArrayList<String> popularLinks = new ArrayList();
    //TopTrending
    public static ArrayList<String> topTrendingIcons = new ArrayList();
    public static ArrayList<String> topTrendingNames = new ArrayList();
    public static ArrayList<String> topTrendingLinks = new ArrayList();
    //Recommended
    public static ArrayList<String> recommendedIcons = new ArrayList();
    public static ArrayList<String> recommendedNames = new ArrayList();
    public static ArrayList<String> recommendedLinks = new ArrayList();
    //Charts
    public static ArrayList<String> chartIcons = new ArrayList();
    public static ArrayList<String> chartNames = new ArrayList();
    public static ArrayList<String> chartLinks = new ArrayList();
    //EditorChoice
    public static ArrayList<String> editorChoiceIcons = new ArrayList();
    public static ArrayList<String> editorChoiceNames = new ArrayList();
    public static ArrayList<String> editorChoiceLinks = new ArrayList();
    //AllApp
    public static ArrayList<String> allAppIcons = new ArrayList();
    public static ArrayList<String> allAppNames = new ArrayList();
    public static ArrayList<String> allAppLinks = new ArrayList();
    /**
     * Assigned in onCreate before checkFetchInterval runs, because loadExitJson attaches adapters
     * to these views.
     */
    RecyclerView popularList;
    RecyclerView topTrendingList;
    RecyclerView recommendedList;
    RecyclerView chartsList;
    RecyclerView editorChoiceList;
    RecyclerView allAppList;
    /**
     * Hidden when back is pressed; nothing in this activity makes it visible again.
     */
    LinearLayout exitDialogLayout;
    private Prefs prefs;
    /**
     * Milliseconds between the current time and the last saved fetch time.
     */
    private long timeDifference = 0;
    /**
     * Whole hours in timeDifference, or 0 when the saved time cannot be parsed.
     */
    private int hoursElapsed;
    /**
     * Set by the fetch callback before it re-checks, so a later empty result in loadExitJson does
     * not request again.
     */
    private boolean responseReceived = false;
    /**
     * Set true once a non-empty data array has been parsed.
     */
    private boolean jsonLoaded = false;

    /**
     * Both times pass through the same seconds-precision pattern, so formatting the current time
     * and parsing it back drops milliseconds and the difference is in whole seconds.
     */
    private void checkFetchInterval() {
        Calendar cc = Calendar.getInstance();
        DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDate = originalFormat.format(cc.getTime());
        // Null or malformed before the first saved fetch; parse then throws, and the catch treats
        // the age as 0 hours, which routes to loadExitJson.
        String prevDate = Prefs.getPreference("time_of_get_app_splash");

        try {
            Date d1 = originalFormat.parse(currentDate);
            Date d2 = originalFormat.parse(prevDate);
            timeDifference = d1.getTime() - d2.getTime();
            // Integer division truncates: a gap of 21,540,000 ms (5 h 59 min) gives 5 and keeps
            // the cache, while 21,600,000 ms gives 6 and fetches when online.
            hoursElapsed = (int) (timeDifference / (60 * 60 * 1000));
        } catch (Exception e) {
            e.printStackTrace();
            hoursElapsed = 0;
        }

        // Use the cached list if it is less than 6 hours old or there is no network
        if ((hoursElapsed < 6 && hoursElapsed >= 0) || !isNetworkAvailable()) {
            loadExitJson();
        } else {
            fetchExitData();
        }
    }

    /**
     * Reached from onCreate on the main thread and from the fetch callback, so every setAdapter
     * call is posted through runOnUiThread while lists and adapters are built on the calling
     * thread.
     */
    private void loadExitJson() {
        String exitData = Prefs.getPreference("exit_json");
        if (!TextUtils.isEmpty(exitData)) {
            try {

                JSONObject jsonObj = new JSONObject(exitData);
                // optString returns an empty string for a missing key, so a missing or empty link
                // leaves the current AppConstants value in place.
                if (jsonObj.optString("ac_link") != null && !TextUtils.isEmpty(jsonObj.optString("ac_link"))) {
                    AppConstants.developerUrl = jsonObj.optString("ac_link");
                }
                if (jsonObj.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObj.optString("privacy_link"))) {
                    AppConstants.privacyUrl = jsonObj.optString("privacy_link");
                }
                // getJSONArray throws JSONException when data is missing or not an array; the
                // catch logs it before any list has been cleared, so the sections keep their
                // previous contents.
                JSONArray resultArray = jsonObj.getJSONArray("data");
                Log.e("---array", "" + resultArray.toString());
                if (resultArray.length() != 0) {
                    jsonLoaded = true;

                    // All eighteen lists are emptied before refilling, since being static they
                    // would otherwise keep entries from an earlier parse or an earlier activity
                    // instance.
                    popularIcons.clear();
                    popularNames.clear();
                    popularLinks.clear();

                    topTrendingIcons.clear();
                    topTrendingNames.clear();
                    topTrendingLinks.clear();

                    recommendedIcons.clear();
                    recommendedNames.clear();
                    recommendedLinks.clear();

                    chartIcons.clear();
                    chartNames.clear();
                    chartLinks.clear();

                    editorChoiceIcons.clear();
                    editorChoiceNames.clear();
                    editorChoiceLinks.clear();

                    allAppIcons.clear();
                    allAppNames.clear();
                    allAppLinks.clear();

                    int i;
                    // Sections are fixed slices by position: 0 to 3 popular, 4 to 7 top trending,
                    // 8 to 11 recommended, 12 to 15 charts, 16 to 19 editor choice, 20 onward all
                    // apps. With fewer than 20 entries, getJSONObject throws at the first missing
                    // index, so sections already attached keep their adapters and the rest get
                    // none.
                    for (i = 0; i < 4; i++) {
                        JSONObject c = resultArray.getJSONObject(i);
                        String appName = c.getString("application_name");
                        String appLink = c.getString("application_link");
                        String appIcon = c.getString("icon");
                        // Only the icon file name comes from the JSON; it is appended to a fixed
                        // image base address.
                        popularIcons.add("http://apps.example/images/" + appIcon);
                        popularNames.add(appName);
                        popularLinks.add(appLink);
                    }
                    // Declared final so the Runnable can capture it; each section pairs with its
                    // own adapter type.
                    final MoreAppsCardAdapter cardAdapter = new MoreAppsCardAdapter(BackActivity.this, popularLinks, popularIcons, popularNames);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            popularList.setAdapter(cardAdapter);
                        }
                    });


                    for (i = 4; i < 8; i++) {
                        JSONObject c = resultArray.getJSONObject(i);
                        String appName = c.getString("application_name");
                        String appLink = c.getString("application_link");
                        String appIcon = c.getString("icon");
                        topTrendingIcons.add("http://apps.example/images/" + appIcon);
                        topTrendingNames.add(appName);
                        topTrendingLinks.add(appLink);
                    }
                    final MoreAppsBasicAdapter basicAdapter = new MoreAppsBasicAdapter(BackActivity.this, topTrendingLinks, topTrendingIcons, topTrendingNames);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            topTrendingList.setAdapter(basicAdapter);
                        }
                    });

                    for (i = 8; i < 12; i++) {
                        JSONObject c = resultArray.getJSONObject(i);
                        String appName = c.getString("application_name");
                        String appLink = c.getString("application_link");
                        String appIcon = c.getString("icon");
                        recommendedIcons.add("http://apps.example/images/" + appIcon);
                        recommendedNames.add(appName);
                        recommendedLinks.add(appLink);
                    }

                    final MoreAppsTitleAdapter titleAdapter = new MoreAppsTitleAdapter(BackActivity.this, recommendedLinks, recommendedIcons, recommendedNames);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recommendedList.setAdapter(titleAdapter);
                        }
                    });

                    for (i = 12; i < 16; i++) {
                        JSONObject c = resultArray.getJSONObject(i);
                        String appName = c.getString("application_name");
                        String appLink = c.getString("application_link");
                        String appIcon = c.getString("icon");
                        chartIcons.add("http://apps.example/images/" + appIcon);
                        chartNames.add(appName);
                        chartLinks.add(appLink);
                    }
                    final MoreAppsThumbAdapter thumbAdapter = new MoreAppsThumbAdapter(BackActivity.this, chartLinks, chartIcons, chartNames);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            chartsList.setAdapter(thumbAdapter);
                        }
                    });

                    for (i = 16; i < 20; i++) {
                        JSONObject c = resultArray.getJSONObject(i);
                        String appName = c.getString("application_name");
                        String appLink = c.getString("application_link");
                        String appIcon = c.getString("icon");
                        editorChoiceIcons.add("http://apps.example/images/" + appIcon);
                        editorChoiceNames.add(appName);
                        editorChoiceLinks.add(appLink);
                    }

                    final MoreAppsGridAdapter gridAdapter = new MoreAppsGridAdapter(BackActivity.this, editorChoiceLinks, editorChoiceIcons, editorChoiceNames);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            editorChoiceList.setAdapter(gridAdapter);
                        }
                    });

                    // Runs to the end of the array, so this section holds every entry past the
                    // first 20 and is empty when there are exactly 20.
                    for (i = 20; i < resultArray.length(); i++) {
                        JSONObject c = resultArray.getJSONObject(i);
                        String appName = c.getString("application_name");
                        String appLink = c.getString("application_link");
                        String appIcon = c.getString("icon");
                        allAppIcons.add("http://apps.example/images/" + appIcon);
                        allAppNames.add(appName);
                        allAppLinks.add(appLink);
                    }

                    final AllAppsAdapter allAppsAdapter = new AllAppsAdapter(BackActivity.this, allAppLinks, allAppIcons, allAppNames);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            allAppList.setAdapter(allAppsAdapter);
                        }
                    });
                } else {
                    // A stored body with an empty data array triggers a fetch only if no response
                    // has come back yet in this instance.
                    if (!responseReceived) {
                        fetchExitData();
                    }
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            // An empty body that has just been answered is not fetched again.
            if (!responseReceived) {
                fetchExitData();
            }
        }
    }

    /**
     * The request runs on its own thread. Only a successful response replaces the stored one.
     */
    private void fetchExitData() {
        Thread thread1 = new Thread(new Runnable() {
            public void run() {
                // The request path combines a fixed prefix with the configured splash API id.
                ApiClient.get("exit_10/" + AppConstants.splashApiId, new ApiClient.ResponseCallback() {

                    @Override
                    public void onResponse(int responseCode, String response) {
                        // Set first so the re-entry into loadExitJson through checkFetchInterval
                        // cannot start another request, even when the stored JSON is still empty.
                        responseReceived = true;
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + responseCode);
                        // The response and its timestamp are saved before checkFetchInterval runs
                        // again. The re-check then sees an age of 0 hours and loads from the
                        // stored JSON instead of fetching again. An error keeps the last JSON.
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            Prefs.setPreference("exit_json", response);
                        }
                        Calendar cc = Calendar.getInstance();
                        DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        String currentDate = originalFormat.format(cc.getTime());
                        // The time is written for every response code, so after a failed request a
                        // re-check within six hours goes to loadExitJson rather than straight to
                        // the server.
                        Prefs.setPreference("time_of_get_app_splash", currentDate);
                        checkFetchInterval();
                    }
                });
            }
        });

        thread1.start();
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which counts as offline
     * here, as does a network that is neither connected nor connecting.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        boolean isAvailable = false;

        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {

            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * Replaces the default back behaviour: the activity stays open behind a cancelable dialog, so
     * a second back press only closes the dialog.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBackPressed() {
        exitDialogLayout.setVisibility(View.GONE);

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // get the layout by its id into object
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.adsize);
        // The ad area is made visible in both branches; only the online branch requests an ad.
        if (isNetworkAvailable()) {
            layout.setVisibility(View.VISIBLE);
            // The ad unit id comes from the ads_native string resource, and only app-install ads
            // are requested.
            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(BackActivity.this, getString(R.string.ads_native));
            adLoaderBuilder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                    // Fills native_advance_container with a freshly inflated ad view, replacing
                    // any children it already has.
                    FrameLayout frameLayout =
                            (FrameLayout) dialog.findViewById(R.id.native_advance_container);
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                            .inflate(R.layout.advance_native_layout, null);


                    VideoController vc = nativeAppInstallAd.getVideoController();

                    vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoEnd() {
                            super.onVideoEnd();
                        }
                    });

                    // Headline, icon and call-to-action views are registered with the ad view so
                    // it knows which child holds each asset, and are then filled from the ad.
                    adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
                    adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
                    adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));

                    ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
                    ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
                    ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

                    MediaView mediaView = (MediaView) adView
                            .findViewById(R.id.appinstall_media);
                    ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);

                    // Video ads use the MediaView and hide the still image; otherwise the first
                    // image of the ad is shown and the MediaView is hidden.
                    if (vc.hasVideoContent()) {
                        adView.setMediaView(mediaView);
                        mainImageView.setVisibility(View.GONE);
                    } else {
                        adView.setImageView(mainImageView);
                        mediaView.setVisibility(View.GONE);
                        mainImageView.setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
                    }
                    // Called after all asset views are registered and filled.
                    adView.setNativeAd(nativeAppInstallAd);

                    // Add the AdView to the view hierarchy.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);

                }


            });
            // Default video options are attached to the loader through the native ad options.
            VideoOptions videoOptions = new VideoOptions.Builder().build();
            NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
            adOptionsBuilder.setVideoOptions(videoOptions);


            adLoaderBuilder.withNativeAdOptions(adOptionsBuilder.build());

            // Load failures only reach the default handler, so the container keeps its layout
            // content.
            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }
            };
            AdLoader adLoader = adLoaderBuilder.withAdListener(adListener).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            layout.setVisibility(View.VISIBLE);
        }
        Button exitButton = (Button) dialog.findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // finish closes this activity; finishAffinity, available from API 16, also closes
                // the activities below it in the same task.
                finish();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                }
                dialog.dismiss();

            }
        });
        // if the home button is clicked, go back to the home screen
        Button homeButton = (Button) dialog.findViewById(R.id.home);
        homeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens HomeActivity and closes this activity instead of leaving the app.
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                finish();

            }
        });

        dialog.show();
    }

    /**
     * Views and layout managers are set up before checkFetchInterval, because loadExitJson can run
     * synchronously from that call and attaches adapters to these RecyclerViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        cachedItems1.clear();
        cachedItems2.clear();
        cachedItems3.clear();
        cachedItems4.clear();
        cachedItems5.clear();
        cachedItems6.clear();

        // Obtained before checkFetchInterval, which reads stored values through static Prefs
        // calls.
        prefs = Prefs.getInstance(BackActivity.this);

        exitDialogLayout = (LinearLayout) findViewById(R.id.exit_dialog);

        popularList = (RecyclerView) findViewById(R.id.popular);
        topTrendingList = (RecyclerView) findViewById(R.id.toptrending);
        recommendedList = (RecyclerView) findViewById(R.id.recommanded);
        chartsList = (RecyclerView) findViewById(R.id.charts);
        editorChoiceList = (RecyclerView) findViewById(R.id.editorchoice);
        allAppList = (RecyclerView) findViewById(R.id.allapp);

        // A GridLayoutManager with one span and horizontal orientation lays out each of these five
        // sections as a single scrolling row.
        LinearLayoutManager layoutManager2 = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
        popularList.setLayoutManager(layoutManager2);
        LinearLayoutManager layoutManager3 = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
        topTrendingList.setLayoutManager(layoutManager3);
        LinearLayoutManager layoutManager4 = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
        recommendedList.setLayoutManager(layoutManager4);
        LinearLayoutManager layoutManager5 = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
        chartsList.setLayoutManager(layoutManager5);
        LinearLayoutManager layoutManager6 = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
        editorChoiceList.setLayoutManager(layoutManager6);

        // All apps use four columns scrolling vertically, so 10 entries fill three rows of 4, 4
        // and 2.
        GridLayoutManager layoutManager7 = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        allAppList.setLayoutManager(layoutManager7);

        checkFetchInterval();

        // The rating prompt is posted 100 ms after creation instead of being shown inside
        // onCreate.
        new Handler().postDelayed(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {

                final Dialog dialog = new Dialog(BackActivity.this, R.style.MyDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Display d = getWindowManager().getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                // getRealMetrics gives the full display size including system bar areas, and the
                // dialog is sized to that width and height; the 1.0 factors leave both unchanged.
                d.getRealMetrics(metrics);
                double screenHeight = metrics.heightPixels;
                double screenWidth = metrics.widthPixels;
                // Back does not close this dialog; only a rating change or the rate text view
                // does.
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
                dialog.getWindow().setLayout((int) (screenWidth * 1.0), (int) (screenHeight * 1.0));
                dialog.setContentView(R.layout.rate_dialog);

                ((SimpleRatingBar) dialog.findViewById(R.id.rate_bar)).setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                        }
                        dialog.dismiss();
                    }
                });
                ((TextView) dialog.findViewById(R.id.rate)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closes the prompt without opening the store.
                        dialog.cancel();

                    }
                });


                dialog.show();
            }
        }, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Required by View.OnClickListener; every listener in this class is an anonymous one, and none
     * registers the activity itself.
     */
    @Override
    public void onClick(View v) {

    }
}
