/*
 * Home screen fragment that loads a native app-install ad when online, shows a sideways row of
 * promoted apps, and sends the connect button to the intro or main screen. The app list comes from
 * a server JSON body cached in Prefs with its fetch time: checkSplashAge uses the cache when it is
 * under six hours old or the device is offline, and otherwise fetchSplashFromServer fetches on a
 * new thread, stores the body and time, and calls checkSplashAge again so that showCachedSplash
 * renders it. The parsed lists are static and shared, and appGrid must be set before the first
 * check because the adapter is posted to it.
 */
package app.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.R;
import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.appdata.activity.IntroActivity;
import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.appdata.activity.MainActivity;
import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.splashexit.activity.MoreActivity;

import app.core.ApiClient;
import app.core.AppConstants;
import app.core.Prefs;
import app.intro.IntroPrefs;
import app.ui.MoreAppsAdapter;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.karumi.dexter.Dexter;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HomeFragment extends Fragment implements View.OnClickListener {
    public static ArrayList<String> selectedApps = new ArrayList<>();
    /**
     * Static, so these lists are shared by every instance and refilled in place by
     * showCachedSplash; index i of each list describes the same app.
     */
    public static ArrayList<String> iconUrls = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appLinks = new ArrayList<>();
    /**
     * Age of the cached body in milliseconds from the last checkSplashAge; hoursSinceSplash is the
     * same age in whole hours, truncated.
     */
    long timeDiffMillis = 0;
    int hoursSinceSplash;
    /**
     * Set true once a non-empty "data" array is parsed and never set back to false.
     */
    boolean hasAppData = false;
    View rootView;

    ImageView connectButton;
    /**
     * Taken from the parent in onCreateView; network checks, the adapter and the click handlers
     * all need it, so none of them may run before the view is created.
     */
    Context context;
    ImageView overflowButton;
    public Animation jumpAnimation;
    /**
     * Also read by PermissionListener for the intro flag.
     */
    IntroPrefs prefs;
    private Prefs sessionStore;
    LinearLayout bannerLayout;
    LinearLayout adSizeLayout;
    public RecyclerView appGrid;

    /**
     * Set once any server response arrives, so an empty cached body or "data" array cannot start
     * another fetch from showCachedSplash.
     */
    private boolean splashLoaded = false;

    // Check if device is connected to network
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = manager.getActiveNetworkInfo();
        // A network that is still connecting counts as available, so a link that is coming up
        // already takes the online branches.
        return (activeInfo != null && activeInfo.isConnectedOrConnecting());
    }

    // Check how old the cached splash data is
    private void checkSplashAge() {
        Calendar cal = Calendar.getInstance();
        // The current time is formatted and parsed with the same pattern as the stored one, so
        // both dates have second precision and the same zone before subtracting.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentTime = sdf.format(cal.getTime());
        String cachedTime = Prefs.getPreference("time_of_get_app_splash");

        try {
            Date newDate = sdf.parse(currentTime);
            Date oldDate = sdf.parse(cachedTime);
            timeDiffMillis = newDate.getTime() - oldDate.getTime();
            // For example, a cache stored 5 h 59 m 59 s ago gives 21,599,000 ms, and 21,599,000 /
            // 3,600,000 truncates to 5, so the cache is used; at exactly 6 h the result is 6 and
            // an online device fetches.
            hoursSinceSplash = (int) (timeDiffMillis / (3600 * 1000));
        } catch (Exception e) {
            // When either date fails to parse, the age counts as 0, which sends the call to the
            // cache.
            e.printStackTrace();
            hoursSinceSplash = 0;
        }

        // A negative age, from a stored time later than now, fails the first test and fetches when
        // online; offline, the cache is used whatever its age.
        if ((hoursSinceSplash >= 0 && hoursSinceSplash < 6) || !isNetworkAvailable()) {
            showCachedSplash();
        } else {
            fetchSplashFromServer();
        }
    }

    // Load cached splash data from local storage
    private void showCachedSplash() {
        // Filled only by a 200 response in fetchSplashFromServer.
        String cachedJson = Prefs.getPreference("splash1_json");

        if (!TextUtils.isEmpty(cachedJson)) {
            try {
                JSONObject jsonObj = new JSONObject(cachedJson);

                // Each link replaces the shared AppConstants value only when it is non-empty;
                // otherwise the earlier value stays.
                if (jsonObj.optString("ac_link") != null && !TextUtils.isEmpty(jsonObj.optString("ac_link"))) {
                    AppConstants.developerUrl = jsonObj.optString("ac_link");
                }
                if (jsonObj.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObj.optString("privacy_link"))) {
                    AppConstants.privacyUrl = jsonObj.optString("privacy_link");
                }

                // getJSONArray throws when "data" is missing or not an array, and the catch then
                // leaves the lists and the grid unchanged.
                final JSONArray dataArray = jsonObj.getJSONArray("data");
                Log.e("---array", "" + dataArray.toString());

                if (dataArray.length() != 0) {
                    hasAppData = true;
                    // Cleared before refilling, so a repeat load replaces the list instead of
                    // appending to it.
                    iconUrls.clear();
                    appNames.clear();
                    appLinks.clear();

                    // Exactly the first five entries are read, so the array needs at least five; a
                    // getJSONObject failure ends in the catch below before an adapter is set.
                    for (int i = 0; i < 5; i++) {
                        JSONObject dataObj = dataArray.getJSONObject(i);
                        String name = dataObj.getString("application_name");
                        String link = dataObj.getString("application_link");
                        String iconUrl = dataObj.getString("icon");

                        // The server gives only the icon's file name, which is appended to a fixed
                        // base URL.
                        iconUrls.add("http://moreapps.example/images/" + iconUrl);
                        appNames.add(name);
                        appLinks.add(link);
                    }

                    final MoreAppsAdapter adapter = new MoreAppsAdapter(context, appLinks, iconUrls, appNames);
                    // This can run on the fetch thread through checkSplashAge, after the fragment
                    // has left its activity too, so the adapter is attached through the grid's own
                    // UI-thread queue.
                    appGrid.post(new Runnable() {
                        @Override
                        public void run() {
                            appGrid.setAdapter(adapter);
                        }
                    });
                } else {
                    // The body parsed but "data" is empty: fetch again unless the server has
                    // already answered.
                    if (!splashLoaded) {
                        fetchSplashFromServer();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With no cached body at all, the only source is the server, unless it has just
            // answered with an empty body.
            if (!splashLoaded) {
                fetchSplashFromServer();
            }
        }
    }

    // Fetch splash data from the server via API
    private void fetchSplashFromServer() {
        // Each call starts a fresh thread, so the request stays off the calling thread, which is
        // the UI thread when the call comes from onCreateView.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ApiClient.get("splash_10/" + AppConstants.splashApiId, new ApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(int responseCode, String responseBody) {
                        // Set before checkSplashAge below so that an empty body or "data" array
                        // does not loop back into another fetch.
                        splashLoaded = true;

                        System.out.println("Response-" + responseBody);
                        System.out.println("Code-" + responseCode);

                        // Only a successful body replaces the cache; an error keeps the last list.
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            Prefs.setPreference("splash1_json", responseBody);
                        }
                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        // The time is stored for every response code, so after an error the kept
                        // body counts as fresh for another six hours.
                        Prefs.setPreference("time_of_get_app_splash", sdf.format(cal.getTime()));

                        // The new timestamp makes the age 0, so this reaches showCachedSplash with
                        // the fresh body, or with the kept one after an error.
                        checkSplashAge();
                    }
                });
            }
        });
        thread.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Not attached here, because the fragment manager adds the returned view itself.
        rootView = inflater.inflate(
                R.layout.fragment_homefragment,
                parent, false);

        // Comes from the container, so this fragment must be placed in a parent view.
        context = parent.getContext();
        prefs = new IntroPrefs(getActivity());

        bannerLayout = rootView.findViewById(R.id.banner_layout);
        adSizeLayout = rootView.findViewById(R.id.adsize);

        // Online: the fallback banner is hidden but keeps its space, and the ad area is shown.
        // NativeAdListener fills the container inside rootView when an ad arrives, and
        // BannerAdListener receives any load failure.
        if (isNetworkAvailable()) {
            bannerLayout.setVisibility(View.INVISIBLE);
            adSizeLayout.setVisibility(View.VISIBLE);
            AdLoader.Builder builder =
                    new AdLoader.Builder(getActivity(), getResources().getString(R.string.ads_native));
            builder.forAppInstallAd(new NativeAdListener(this, rootView));
            VideoOptions videoOptions = new VideoOptions.Builder().build();
            NativeAdOptions.Builder nativeBuilder = new NativeAdOptions.Builder();
            nativeBuilder.setVideoOptions(videoOptions);
            builder.withNativeAdOptions(nativeBuilder.build());
            builder.withAdListener(new BannerAdListener(this)).build().loadAd(new AdRequest.Builder().build());
        } else {
            // Offline: the banner is shown and the ad area is removed from the layout.
            bannerLayout.setVisibility(View.VISIBLE);
            adSizeLayout.setVisibility(View.GONE);
        }

        jumpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.jump);
        selectedApps.clear();
        sessionStore = Prefs.getInstance(context);
        // Both are reset each time the view is created.
        AppConstants.reservedCounter = -1;

        connectButton = rootView.findViewById(R.id.connect);
        connectButton.setOnClickListener(this);
        appGrid = rootView.findViewById(R.id.grid_More_Apps);
        // One span laid out horizontally gives a single row that scrolls sideways.
        GridLayoutManager gridManager = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
        appGrid.setLayoutManager(gridManager);
        overflowButton = rootView.findViewById(R.id.overflow);
        overflowButton.setOnClickListener(this);

        // Runs last, because showCachedSplash posts the adapter to appGrid, which must already be
        // found.
        checkSplashAge();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.connect:
                // The listener is set on the shared Animation right after the jump starts and
                // replaces any listener from an earlier click; navigation waits for
                // onAnimationEnd.
                connectButton.startAnimation(jumpAnimation);
                jumpAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation anim) {
                    }

                    @Override
                    public void onAnimationEnd(Animation anim) {
                        // From API 23 the storage permissions are requested at run time, and
                        // PermissionListener continues once all of them are granted; older
                        // versions grant them at install, so the next screen opens directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Dexter.withActivity(getActivity())
                                    .withPermissions(
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    ).withListener(new PermissionListener(HomeFragment.this)).check();
                        } else {
                            HashMap<String, String> preferences = new HashMap<>();
                            // The intro flag defaults to "0" when it was never stored, so a first
                            // run goes to IntroActivity; only "1", compared without case, opens
                            // MainActivity.
                            preferences.put("intro", prefs.sharedPreferences.getString("intro", "0"));
                            String introStatus = preferences.get("intro");
                            try {
                                if (introStatus.equalsIgnoreCase("1")) {
                                    startActivity(new Intent(context, MainActivity.class));
                                } else {
                                    startActivity(new Intent(context, IntroActivity.class));
                                }
                            } catch (Exception e) {
                                // A failed startActivity, for example when the fragment is no
                                // longer attached, is only logged.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation anim) {
                    }
                });
                break;

            case R.id.overflow:
                // The overflow button opens MoreActivity at once, with no animation or permission
                // check.
                startActivity(new Intent(context, MoreActivity.class));
                break;
        }
    }
}
