/*
 * Holds process-wide mutable static settings: the app name, store and policy links, the splash API
 * id used in the catalog request path, and flags. MoreAppsFragment overwrites developerUrl and
 * privacyUrl from cached JSON, so readers see whichever value was set last.
 */
package app.core;

public final class AppConstants {



    public static String appName = "Recover My Photo";
    public static String storeUrlBase = "https://studio.example/store/service/storeGCM/example_studio";
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=com.example.recoverphoto";
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Example+Studio";
    public static String privacyUrl = "https://studio.example/";

    public static int reservedCounter = 0;
    public static Boolean defaultTrue = true;


    public static int splashApiId = 332;


    public static int clickCount = 0;



    public static boolean adEnabled = false;
    public static boolean firstLaunch = false;
}
