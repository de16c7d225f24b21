/*
 * Shows a more-apps screen with six lists, filled from a JSON body that is cached in preferences
 * along with the time it was fetched. checkSplashCache uses the cache while it is under 6 hours
 * old or the device is offline, and otherwise fetches from a worker thread. The fetch callback
 * stores the body, restamps the time and calls checkSplashCache again, which then reaches
 * populateFromCache. That method splits the "data" array into five rows of 5 plus a remainder and
 * attaches each adapter on the UI thread.
 */
package quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.splashexit.activity;

import app.core.ApiClient;
import app.core.AppConstants;
import app.core.Prefs;

import app.ui.AllAppsAdapter;
import app.ui.MoreAppsBasicAdapter;
import app.ui.MoreAppsCardAdapter;
import app.ui.MoreAppsGridAdapter;
import app.ui.MoreAppsThumbAdapter;
import app.ui.MoreAppsTitleAdapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.R;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Five one-row horizontal lists and one three-column grid, filled in this order from the data
     * array.
     */
    RecyclerView popularList, topTrendingList, recommendedList, chartsList, editorChoiceList, allAppList;
    public static ArrayList<String> legacyRowOne = new ArrayList<>();
    public static ArrayList<String> legacyRowTwo = new ArrayList<>();
    public static ArrayList<String> legacyRowThree = new ArrayList<>();
    public static ArrayList<String> legacyRowFour = new ArrayList<>();
    public static ArrayList<String> legacyRowFive = new ArrayList<>();
    public static ArrayList<String> legacyRowSix = new ArrayList<>();
    /**
     * Parallel lists per row: index i in iconUrlsN, appNamesN and appLinksN describes one app, and
     * these same list objects are passed to that row's adapter. They are static, so their contents
     * stay across instances until the next fill clears them.
     */
    public static ArrayList<String> iconUrls1 = new ArrayList<>();
    public static ArrayList<String> appNames1 = new ArrayList<>();
    public static ArrayList<String> appLinks1 = new ArrayList<>();
    public static ArrayList<String> iconUrls2 = new ArrayList<>();
    public static ArrayList<String> appNames2 = new ArrayList<>();
    public static ArrayList<String> appLinks2 = new ArrayList<>();
    public static ArrayList<String> iconUrls3 = new ArrayList<>();
    public static ArrayList<String> appNames3 = new ArrayList<>();
    public static ArrayList<String> appLinks3 = new ArrayList<>();
    public static ArrayList<String> iconUrls4 = new ArrayList<>();
    public static ArrayList<String> appNames4 = new ArrayList<>();
    public static ArrayList<String> appLinks4 = new ArrayList<>();
    public static ArrayList<String> iconUrls5 = new ArrayList<>();
    public static ArrayList<String> appNames5 = new ArrayList<>();
    public static ArrayList<String> appLinks5 = new ArrayList<>();
    public static ArrayList<String> iconUrls6 = new ArrayList<>();
    public static ArrayList<String> appNames6 = new ArrayList<>();
    public static ArrayList<String> appLinks6 = new ArrayList<>();
    /**
     * Age of the cached body in milliseconds and in whole hours, set by checkSplashCache.
     */
    private long timeDifference = 0;
    private int hoursSinceSplash;
    /**
     * False for each new instance until a response arrives, and read by populateFromCache to
     * decide whether an empty cache may start a fetch.
     */
    private boolean responseReceived = false;
    private boolean hasSplashData = false;
    private Prefs prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        legacyRowOne.clear();
        legacyRowTwo.clear();
        legacyRowThree.clear();
        legacyRowFour.clear();
        legacyRowFive.clear();
        legacyRowSix.clear();
        prefs = Prefs.getInstance(this);
        popularList = (RecyclerView) findViewById(R.id.popular);
        topTrendingList = (RecyclerView) findViewById(R.id.toptrending);
        recommendedList = (RecyclerView) findViewById(R.id.recommanded);
        chartsList = (RecyclerView) findViewById(R.id.charts);
        editorChoiceList = (RecyclerView) findViewById(R.id.editorchoice);
        allAppList = (RecyclerView) findViewById(R.id.allapp);
        GridLayoutManager mLayoutManager1;
        // A span count of 1 with HORIZONTAL orientation gives a single row that scrolls sideways.
        mLayoutManager1 = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        popularList.setLayoutManager(mLayoutManager1);
        GridLayoutManager mLayoutManager2;
        mLayoutManager2 = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        topTrendingList.setLayoutManager(mLayoutManager2);
        GridLayoutManager mLayoutManager3;
        mLayoutManager3 = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        recommendedList.setLayoutManager(mLayoutManager3);
        GridLayoutManager mLayoutManager4;
        mLayoutManager4 = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        chartsList.setLayoutManager(mLayoutManager4);
        GridLayoutManager mLayoutManager5;
        mLayoutManager5 = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        editorChoiceList.setLayoutManager(mLayoutManager5);
        GridLayoutManager allAppLayout;
        // Three columns that scroll vertically, for every app past the first 25.
        allAppLayout = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        allAppList.setLayoutManager(allAppLayout);
        // Runs only after every RecyclerView has its layout manager, because the cache path can
        // set adapters straight away.
        checkSplashCache();
    }

    @Override
    public void onClick(View v) {

    }

    private void checkSplashCache() {
        Calendar cal = Calendar.getInstance();
        // The current time is formatted and parsed back, so both dates compare at the same
        // whole-second resolution as the stored stamp.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentTime = sdf.format(cal.getTime());

        String storedTime = Prefs.getPreference("time_of_get_app_splash");

        try {
            Date date1 = sdf.parse(currentTime);
            Date date2 = sdf.parse(storedTime);

            //in milliseconds
            timeDifference = date1.getTime() - date2.getTime();
            // Integer division truncates. Example: a stamp 7 h 30 min old gives 27,000,000 ms, and
            // 27,000,000 / 3,600,000 = 7, so an online device fetches; at 5 h 59 min the result is
            // 5 and the cache is used.
            hoursSinceSplash = (int) (timeDifference / (60 * 60 * 1000));
        } catch (Exception e) {
            // A missing or unreadable stamp makes parse throw, and hours fall to 0. That chooses
            // the cache path, and populateFromCache fetches if the cache is empty.
            e.printStackTrace();
            hoursSinceSplash = 0;
        }
        // the cached list is used for 6 hours, or whenever there is no connection
        if((hoursSinceSplash >= 0 && hoursSinceSplash < 6) || !isNetworkConnected()){
            populateFromCache();
        }else{
            // A negative age, from a stamp later than the device clock, also leads here when
            // online.
            fetchSplashData();
        }
    }

    /**
     * The request runs on a new thread. The callback stores a successful body, keeps the last one
     * after an error, and restamps the time, so that list is what the next 6 hours show.
     */
    private void fetchSplashData(){
        // Each call starts its own thread. The callback writes fields and preferences from
        // whichever thread ApiClient calls it on.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiClient.get("splash_10/" + AppConstants.splashApiId, new ApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(int statusCode, String responseJson) {
                        // Marks that a fresh response arrived, so an empty body or "data" array
                        // does not start another fetch.
                        responseReceived = true;
                        System.out.println("Response-"+responseJson);
                        System.out.println("Code-"+statusCode);
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            Prefs.setPreference("splash1_json", responseJson);
                        }
                        Calendar cal2 = Calendar.getInstance();
                        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        String currentTime = sdf2.format(cal2.getTime());
                        Prefs.setPreference("time_of_get_app_splash", currentTime);
                        // The stamp was just set to now, so the age is 0 hours and this call goes
                        // to populateFromCache, not back to a fetch.
                        checkSplashCache();
                    }
                });
            }
        }).start();
    }


    private void populateFromCache(){
        String json = Prefs.getPreference("splash1_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                // optString gives "" for a missing key, so an absent or empty link keeps the URL
                // set earlier.
                if(object.optString("ac_link") != null && !TextUtils.isEmpty(object.optString("ac_link"))) {
                    AppConstants.developerUrl = object.optString("ac_link");
                }
                if(object.optString("privacy_link") != null && !TextUtils.isEmpty(object.optString("privacy_link"))) {
                    AppConstants.privacyUrl = object.optString("privacy_link");
                }
                // getJSONArray throws when "data" is missing or not an array, and the catch at the
                // end then only logs it, so no list is filled.
                JSONArray jsonArray = object.getJSONArray("data");
                Log.e("---array",""+jsonArray.toString());
                if (jsonArray.length() != 0) {
                    hasSplashData = true;
                    // All eighteen lists are cleared before refilling, because as statics they
                    // would otherwise keep apps from an earlier fill.
                    iconUrls1.clear();
                    appNames1.clear();
                    appLinks1.clear();
                    iconUrls2.clear();
                    appNames2.clear();
                    appLinks2.clear();
                    iconUrls3.clear();
                    appNames3.clear();
                    appLinks3.clear();
                    iconUrls4.clear();
                    appNames4.clear();
                    appLinks4.clear();
                    iconUrls5.clear();
                    appNames5.clear();
                    appLinks5.clear();
                    iconUrls6.clear();
                    appNames6.clear();
                    appLinks6.clear();

                    // five apps per row, the rest go to the last list
                    for (int i = 0; i < 5; i++) {
                        // Rows one to five read the fixed index ranges 0-4, 5-9, 10-14, 15-19 and
                        // 20-24, so the array needs at least 25 entries. With fewer, getJSONObject
                        // throws at the first missing index, the catch ends the fill, and that row
                        // and every later one get no adapter. Each entry needs application_name,
                        // application_link and icon, or getString throws in the same way.
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        String appname = jsonobject.getString("application_name");
                        String appLink = jsonobject.getString("application_link");
                        String iconPath = jsonobject.getString("icon");
                        // The icon field is a path, appended to the fixed prefix to make the image
                        // URL.
                        iconUrls1.add("http://images.example/apps/".concat(iconPath));
                        appNames1.add(appname);
                        appLinks1.add(appLink);
                    }
                    // The adapter is built here but attached through runOnUiThread, because this
                    // method is also reached from the fetch callback, whose thread need not be the
                    // main one.
                    final MoreAppsCardAdapter cardAdapter = new MoreAppsCardAdapter(this, appLinks1, iconUrls1, appNames1);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            popularList.setAdapter(cardAdapter);
                        }
                    });
                    for (int i = 5; i < 10; i++) {
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        String appname = jsonobject.getString("application_name");
                        String appLink = jsonobject.getString("application_link");
                        String iconPath = jsonobject.getString("icon");
                        iconUrls2.add("http://images.example/apps/".concat(iconPath));
                        appNames2.add(appname);
                        appLinks2.add(appLink);
                    }
                    final MoreAppsBasicAdapter basicAdapter = new MoreAppsBasicAdapter(this, appLinks2, iconUrls2, appNames2);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            topTrendingList.setAdapter(basicAdapter);
                        }
                    });
                    for (int i = 10; i < 15; i++) {
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        String appname = jsonobject.getString("application_name");
                        String appLink = jsonobject.getString("application_link");
                        String iconPath = jsonobject.getString("icon");
                        iconUrls3.add("http://images.example/apps/".concat(iconPath));
                        appNames3.add(appname);
                        appLinks3.add(appLink);
                    }
                    final MoreAppsTitleAdapter titleAdapter = new MoreAppsTitleAdapter(this, appLinks3, iconUrls3, appNames3);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            recommendedList.setAdapter(titleAdapter);
                        }
                    });
                    for (int i = 15; i < 20; i++) {
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        String appname = jsonobject.getString("application_name");
                        String appLink = jsonobject.getString("application_link");
                        String iconPath = jsonobject.getString("icon");
                        iconUrls4.add("http://images.example/apps/".concat(iconPath));
                        appNames4.add(appname);
                        appLinks4.add(appLink);
                    }
                    final MoreAppsThumbAdapter thumbAdapter = new MoreAppsThumbAdapter(this, appLinks4, iconUrls4, appNames4);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            chartsList.setAdapter(thumbAdapter);
                        }
                    });
                    for (int i = 20; i < 25; i++) {
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        String appname = jsonobject.getString("application_name");
                        String appLink = jsonobject.getString("application_link");
                        String iconPath = jsonobject.getString("icon");
                        iconUrls5.add("http://images.example/apps/".concat(iconPath));
                        appNames5.add(appname);
                        appLinks5.add(appLink);
                    }

                    final MoreAppsGridAdapter gridAdapter = new MoreAppsGridAdapter(this, appLinks5, iconUrls5, appNames5);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            editorChoiceList.setAdapter(gridAdapter);
                        }
                    });
                    // The grid takes every entry from index 25 on. Example: 32 entries give 7 apps
                    // in three columns, laid out as rows of 3, 3 and 1; exactly 25 entries give an
                    // empty list that still gets an adapter.
                    for (int i = 25; i < jsonArray.length(); i++) {
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        String appname = jsonobject.getString("application_name");
                        String appLink = jsonobject.getString("application_link");
                        String iconPath = jsonobject.getString("icon");
                        iconUrls6.add("http://images.example/apps/".concat(iconPath));
                        appNames6.add(appname);
                        appLinks6.add(appLink);
                    }
                    final AllAppsAdapter allAppsAdapter = new AllAppsAdapter(this, appLinks6, iconUrls6, appNames6);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            allAppList.setAdapter(allAppsAdapter);
                        }
                    });
                }else{
                    // Before any response has arrived in this instance, an empty cached array is
                    // treated like having no cache.
                    if(!responseReceived) {
                        fetchSplashData();
                    }
                }
            } catch (JSONException e) {
                // A JSON error is only logged: adapters already attached stay on screen, and no
                // fetch starts from here.
                e.printStackTrace();
            }
        }else{
            // There is no cached JSON yet, so this fetches, even when offline, unless the server
            // has just answered with an empty body.
            if(!responseReceived) {
                fetchSplashData();
            }
        }

    }

    /**
     * Same check as the home screen: connected or connecting counts as online.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }
}
