/*
 * Sends one form-encoded POST carrying application_name to AppConstants.storeUrlBase on the
 * AsyncTask background thread. Only the first execute argument is used, and nothing is returned.
 * An IOException is printed and otherwise ignored, so a failed registration is not retried here.
 */
package app.core;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Registers the install with the store service: POSTs the app name it is executed with to
 * AppConstants.storeUrlBase.
 */
public final class AppRegistrationTask extends AsyncTask<String, Void, Void> {

    public AppRegistrationTask(Context context) {
    }

    @Override
    protected Void doInBackground(String... appName) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppConstants.storeUrlBase).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(("application_name=" + URLEncoder.encode(appName[0], "UTF-8")).getBytes("UTF-8"));
            out.close();
            // Reading the status makes the request go out and be answered before the connection is
            // dropped.
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
