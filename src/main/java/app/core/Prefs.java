/*
 * Wraps one private SharedPreferences file, named by the app_name string resource, for string
 * reads and writes. getInstance stores the context and file name in static fields that the static
 * getter and setter read, so it has to run before either is used.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.R;

public final class Prefs {

    public static String appName;

    private static Prefs instance = null;
    private static Context appContext;


    public static Prefs getInstance(Context app) {

        appContext = app;

        // preferences file is named after the app
        appName = app.getString(R.string.app_name);

        if (instance == null) {
            instance = new Prefs();
        }

        return instance;

    }


    /**
     * Returns an empty string when no context has been set yet or the key is absent.
     */
    public static String getPreference(String key) {
        String x = "";

        if (appContext != null) {
            SharedPreferences settings = appContext.getSharedPreferences(appName, Context.MODE_PRIVATE);
            x = settings.getString(key, "");
        }

        return x;
    }


    /**
     * Unlike getPreference this has no context check, so calling it before getInstance throws.
     */
    public static void setPreference(String prefName, String prefValue) {
        SharedPreferences settings = appContext.getSharedPreferences(appName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEdit;

        prefEdit = settings.edit();
        prefEdit.putString(prefName, prefValue);
        prefEdit.commit();
    }
}
