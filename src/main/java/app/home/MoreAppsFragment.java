/*
 * Shows a catalog of other apps in six lists, filled from a JSON response cached in preferences
 * with the time it was fetched. onCreateView binds the views and calls checkCacheAge, which reads
 * the cache when it is under six hours old or the device is offline, and otherwise starts
 * fetchSplashData. A fetch runs on a new thread, stores the body and timestamp, then calls
 * checkCacheAge again, which now finds an age of zero and reads the cache. populateFromCache cuts
 * the data array into five sections of five entries plus a remainder and posts each adapter to the
 * UI thread.
 */
package app.home;

import app.ui.AllAppsAdapter;
import app.ui.MoreAppsBasicAdapter;
import app.ui.MoreAppsCardAdapter;
import app.ui.MoreAppsGridAdapter;
import app.ui.MoreAppsThumbAdapter;
import app.ui.MoreAppsTitleAdapter;
import app.core.ApiClient;
import app.core.AppConstants;
import app.core.Prefs;

import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.R;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MoreAppsFragment extends Fragment implements
        View.OnClickListener {



    /**
     * Taken from the container in onCreateView and passed to every adapter; it stays null until
     * then.
     */
    Context context;

    public static ArrayList<String> firstIconCache = new ArrayList<>();
    public static ArrayList<String> firstNameCache = new ArrayList<>();
    public static ArrayList<String> firstLinkCache = new ArrayList<>();

    public static ArrayList<String> secondIconCache = new ArrayList<>();
    public static ArrayList<String> secondNameCache = new ArrayList<>();
    public static ArrayList<String> secondLinkCache = new ArrayList<>();


    /**
     * Each section keeps three parallel lists (icon URL, name and store link) filled in the same
     * order, so one index refers to one app; being static, they are shared by all instances and
     * outlive the fragment's view.
     */
    public static ArrayList<String> popularIconUrls = new ArrayList<>();
    public static ArrayList<String> popularNames = new ArrayList<>();
    public static ArrayList<String> popularLinks = new ArrayList<>();
    public static ArrayList<String> topTrendingIconUrls = new ArrayList<>();
    public static ArrayList<String> topTrendingNames = new ArrayList<>();
    public static ArrayList<String> topTrendingLinks = new ArrayList<>();
    public static ArrayList<String> recommendedIconUrls = new ArrayList<>();
    public static ArrayList<String> recommendedNames = new ArrayList<>();
    public static ArrayList<String> recommendedLinks = new ArrayList<>();
    public static ArrayList<String> chartsIconUrls = new ArrayList<>();
    public static ArrayList<String> chartsNames = new ArrayList<>();
    public static ArrayList<String> chartsLinks = new ArrayList<>();
    public static ArrayList<String> editorChoiceIconUrls = new ArrayList<>();
    public static ArrayList<String> editorChoiceNames = new ArrayList<>();
    public static ArrayList<String> editorChoiceLinks = new ArrayList<>();
    public static ArrayList<String> allAppIconUrls = new ArrayList<>();
    public static ArrayList<String> allAppNames = new ArrayList<>();
    public static ArrayList<String> allAppLinks = new ArrayList<>();
    View rootView;

    RecyclerView popularRecycler, topTrendingRecycler, recommendedRecycler, chartsRecycler,
            editorChoiceRecycler, allAppsRecycler;
private Prefs prefs;
    /**
     * Milliseconds between now and the stored fetch time; negative if the stored time is ahead of
     * the clock.
     */
    private long elapsedMillis = 0;

    /**
     * Set when any API response arrives and never reset, so an empty cache after a response does
     * not start another fetch; this breaks the fetch, check, fetch cycle.
     */
    private boolean responseReceived = false;
    private boolean hasSplashData = false;
    /**
     * Whole hours since the last fetch, truncated toward zero; 0 when no time is stored or it
     * cannot be parsed.
     */
    private int hoursSinceSplash;


    /**
     * Chooses between cache and network by the age of the stored fetch timestamp; both timestamps
     * go through the same second-precision format in the default time zone, so they compare on
     * equal terms.
     */
    private void checkCacheAge() {
        // grab current time
        Calendar calendar = Calendar.getInstance();
        // Formatting now and parsing it back drops the milliseconds, matching the precision of the
        // stored value.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = sdf.format(calendar.getTime());
        String previousTime = Prefs.getPreference("time_of_get_app_splash");

        // same date format
        sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        try {
            Date currentTimed = sdf.parse(formattedDate);
            // On first run the stored value is an empty string, parse throws ParseException, and
            // the catch sets the age to 0, which sends control to populateFromCache; with an empty
            // cache that then starts the first fetch.
            Date previousTimed = sdf.parse(previousTime);

            elapsedMillis = currentTimed.getTime() - previousTimed.getTime();

            // total hours
            hoursSinceSplash = (int) (elapsedMillis / (60 * 60 * 1000));
        } catch (Exception e) {
            e.printStackTrace();
            hoursSinceSplash = 0;
        }

        // A negative age falls outside the range and triggers a fetch when online. The network
        // check is only evaluated when the age test fails, so the call made right after a fetch,
        // with age 0, does not reach getActivity.
        if ((hoursSinceSplash >= 0 && hoursSinceSplash < 6)
                || !isNetworkAvailable()) {
            // use cache immediately
            populateFromCache();
        } else {
            fetchSplashData();
        }
    }


    private void populateFromCache() {
        // Raw JSON body saved by the last successful fetch; empty when none has succeeded.
        String splashJson = Prefs.getPreference("splash1_json");
        if (!TextUtils.isEmpty(splashJson)) {
            try {
                JSONObject jsonObject = new JSONObject(splashJson);
                // check new ac_link

                if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                    AppConstants.developerUrl = jsonObject.optString("ac_link");
                }

                if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                    AppConstants.privacyUrl = jsonObject.optString("privacy_link");
                }


                // getJSONArray throws JSONException when data is missing or not an array; the
                // catch below only logs it and no fetch follows.
                final JSONArray dataArray = jsonObject.getJSONArray("data");
                Log.e("---array",""+dataArray.toString());
                if (dataArray.length() != 0) {
                    hasSplashData = true;

                    // Every section list is cleared before refilling so that repeated calls, from
                    // a later fetch or a recreated view, do not append duplicates.
                    popularLinks.clear();
                    topTrendingIconUrls.clear();
                    topTrendingNames.clear();
                    topTrendingLinks.clear();
                    popularIconUrls.clear();
                    popularNames.clear();

                    recommendedIconUrls.clear();
                    recommendedNames.clear();
                    recommendedLinks.clear();
                    chartsIconUrls.clear();
                    chartsNames.clear();
                    chartsLinks.clear();
                    editorChoiceIconUrls.clear();
                    editorChoiceNames.clear();
                    editorChoiceLinks.clear();
                    allAppIconUrls.clear();
                    allAppNames.clear();
                    allAppLinks.clear();


                    // The first five sections take fixed slices of five entries (0 to 4, 5 to 9,
                    // 10 to 14, 15 to 19, 20 to 24), so the array needs at least 25 entries; with
                    // fewer, getJSONObject throws at the first missing index, the catch logs it,
                    // and that section and the ones after it get no new adapter.
                    for (int i = 0; i < 5; i++) {
                        JSONObject obj = dataArray.getJSONObject(i);
                        String name = obj.getString("application_name");
                        String link = obj.getString("application_link");
                        String image = obj.getString("icon");
                        // The icon field holds a file name, appended to the store's image base
                        // path to form the URL.
                        popularIconUrls.add("https://studio.example/store/images/" + image);
                        popularNames.add(name);
                        popularLinks.add(link);
                    }
                    final MoreAppsCardAdapter cardAdapter = new MoreAppsCardAdapter(context, popularLinks, popularIconUrls, popularNames);
                    // Adapters are attached through the root view's UI-thread queue because this
                    // method also runs on the background fetch thread after a response, when the
                    // fragment may have left its activity.
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            popularRecycler.setAdapter(cardAdapter);
                        }
                    });

                    for (int i = 5; i < 10; i++) {
                        JSONObject obj = dataArray.getJSONObject(i);
                        String name = obj.getString("application_name");
                        String link = obj.getString("application_link");
                        String image = obj.getString("icon");
                        topTrendingIconUrls.add("https://studio.example/store/images/" + image);
                        topTrendingNames.add(name);
                        topTrendingLinks.add(link);
                    }
                    // Each section uses its own adapter class over the same links, icons and names
                    // shape.
                    final MoreAppsBasicAdapter basicAdapter = new MoreAppsBasicAdapter(context, topTrendingLinks, topTrendingIconUrls, topTrendingNames);
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            topTrendingRecycler.setAdapter(basicAdapter);
                        }
                    });
                    for (int i = 10; i < 15; i++) {
                        JSONObject obj = dataArray.getJSONObject(i);
                        String name = obj.getString("application_name");
                        String link = obj.getString("application_link");
                        String image = obj.getString("icon");
                        recommendedIconUrls.add("https://studio.example/store/images/" + image);
                        recommendedNames.add(name);
                        recommendedLinks.add(link);
                    }
                    final MoreAppsTitleAdapter titleAdapter = new MoreAppsTitleAdapter(context, recommendedLinks, recommendedIconUrls, recommendedNames);
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            recommendedRecycler.setAdapter(titleAdapter);
                        }
                    });
                    for (int i = 15; i < 20; i++) {
                        JSONObject obj = dataArray.getJSONObject(i);
                        String name = obj.getString("application_name");
                        String link = obj.getString("application_link");
                        String image = obj.getString("icon");
                        chartsIconUrls.add("https://studio.example/store/images/" + image);
                        chartsNames.add(name);
                        chartsLinks.add(link);
                    }
                    final MoreAppsThumbAdapter thumbAdapter = new MoreAppsThumbAdapter(context, chartsLinks, chartsIconUrls, chartsNames);
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            chartsRecycler.setAdapter(thumbAdapter);
                        }
                    });
                    for (int i = 20; i < 25; i++) {
                        JSONObject obj = dataArray.getJSONObject(i);
                        String name = obj.getString("application_name");
                        String link = obj.getString("application_link");
                        String image = obj.getString("icon");
                        editorChoiceIconUrls.add("https://studio.example/store/images/" + image);
                        editorChoiceNames.add(name);
                        editorChoiceLinks.add(link);
                    }
                    final MoreAppsGridAdapter gridAdapter = new MoreAppsGridAdapter(context, editorChoiceLinks, editorChoiceIconUrls, editorChoiceNames);
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            editorChoiceRecycler.setAdapter(gridAdapter);
                        }
                    });
                    // Every entry from index 25 onward goes to the all-apps grid; with exactly 25
                    // entries this loop does not run and the grid gets an adapter over empty
                    // lists.
                    for (int i = 25; i < dataArray.length(); i++) {
                        JSONObject obj = dataArray.getJSONObject(i);
                        String name = obj.getString("application_name");
                        String link = obj.getString("application_link");
                        String image = obj.getString("icon");
                        allAppIconUrls.add("https://studio.example/store/images/" + image);
                        allAppNames.add(name);
                        allAppLinks.add(link);
                    }

                    final AllAppsAdapter allAppsAdapter = new AllAppsAdapter(context, allAppLinks,allAppIconUrls, allAppNames);
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            allAppsRecycler.setAdapter(allAppsAdapter);
                        }
                    });

                } else {
                    // An empty data array starts a fetch only if no response has arrived yet;
                    // otherwise the sections keep whatever they already held, since the clearing
                    // above was skipped.
                    if (!responseReceived) {
                        fetchSplashData();
                    }
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        } else {
            // cache empty: fetch splash API, unless it has just answered with an empty body
            if (!responseReceived) {
                fetchSplashData();
            }
        }

    }

    /**
     * Starts the request on a new thread so onCreateView returns without waiting on the network.
     */
    private void fetchSplashData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request path is the splash prefix followed by AppConstants.splashApiId, for
                // example splash_10/332 with the default value.
                ApiClient.get("splash_10/" + AppConstants.splashApiId, new ApiClient.ResponseCallback() {

                    @Override
                    public void onResponse(int code, String response) {
                        responseReceived = true;

                        System.out.println("Response-" + response);
                        System.out.println("Code-" + code);
                        // Only a successful body replaces the cache; an error keeps the last list.
                        if (code == HttpURLConnection.HTTP_OK) {
                            Prefs.setPreference("splash1_json", response);
                        }

                        // The timestamp is saved for any status code, so a failed request also
                        // restarts the six-hour window, and the older cached body keeps being
                        // served until that window ends.
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        String formattedDate = sdf.format(calendar.getTime());

                        Prefs.setPreference("time_of_get_app_splash", formattedDate);
                        // With the timestamp just written the age computes as 0, so this call goes
                        // straight to populateFromCache, which reads the new body or, after an
                        // error, the older one.
                        checkCacheAge();
                    }
                });
            }
        }).start();
    }

    /**
     * Reads connectivity through getActivity(), so the fragment must be attached; a network that
     * is still connecting counts as available.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public MoreAppsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_morefragment, container, false);
        // The context comes from the parent view, so the fragment must be inflated into a
        // container.
        context = container.getContext();

        firstIconCache.clear();
        firstNameCache.clear();
        firstLinkCache.clear();

        secondIconCache.clear();
        secondNameCache.clear();
        secondLinkCache.clear();

         // Calling getInstance here sets the static context and file name that checkCacheAge and
         // populateFromCache read through the static Prefs getters.
         prefs = Prefs.getInstance(context);


        popularRecycler = (RecyclerView) rootView.findViewById(R.id.popular);
        topTrendingRecycler = (RecyclerView) rootView.findViewById(R.id.toptrending);
        recommendedRecycler = (RecyclerView) rootView.findViewById(R.id.recommanded);
        chartsRecycler = (RecyclerView) rootView.findViewById(R.id.charts);
        editorChoiceRecycler = (RecyclerView) rootView.findViewById(R.id.editorchoice);
        allAppsRecycler = (RecyclerView) rootView.findViewById(R.id.allapp);

        // The five section rows are single-row horizontal grids; the all-apps list below is a
        // vertical grid of four columns.
        GridLayoutManager gridLayoutManagerPopular = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
        popularRecycler.setLayoutManager(gridLayoutManagerPopular);
        GridLayoutManager gridLayoutManagerTopTrending = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
        topTrendingRecycler.setLayoutManager(gridLayoutManagerTopTrending);
        GridLayoutManager gridLayoutManagerRecommended = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
        recommendedRecycler.setLayoutManager(gridLayoutManagerRecommended);
        GridLayoutManager gridLayoutManagerCharts = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
        chartsRecycler.setLayoutManager(gridLayoutManagerCharts);
        GridLayoutManager gridLayoutManagerEditorChoice = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
        editorChoiceRecycler.setLayoutManager(gridLayoutManagerEditorChoice);
        GridLayoutManager gridLayoutManagerAllApps = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        allAppsRecycler.setLayoutManager(gridLayoutManagerAllApps);

        // Runs last because populateFromCache posts to rootView and sets adapters on the
        // recyclers, all of which must already be bound with layout managers.
        checkCacheAge();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Empty body: any view given this fragment as its click listener does nothing when tapped.
     */
    @Override
    public void onClick(View v) {


    }
}
