/*
 * Performs blocking GET requests against the store service and hands the status code and the
 * decoded body to a callback. The URL is built from the shared AppConstants.storeUrlBase, so that
 * field must be set before any call. read drains whichever stream the status selects into one
 * string.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests to the store service at AppConstants.storeUrlBase. Calls block, so callers run them on
 * their own thread.
 */
public final class ApiClient {

    public interface ResponseCallback {
        void onResponse(int code, String body);
    }

    /**
     * GETs storeUrlBase + "/" + path and hands the status and the body, an error body too, to the
     * callback. A failed connection does not call back, as the callers would fetch again at once.
     */
    public static void get(String path, ResponseCallback callback) {
        int code;
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppConstants.storeUrlBase + "/" + path).openConnection();
            code = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream. getErrorStream can return
            // null when no body came, and that case becomes an empty string.
            InputStream stream = code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            body = stream == null ? "" : read(stream);
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        callback.onResponse(code, body);
    }

    /**
     * Reads to end of stream in 8 KB chunks, closes the stream, then decodes all collected bytes
     * as UTF-8.
     */
    private static String read(InputStream stream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = stream.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        stream.close();
        return bytes.toString("UTF-8");
    }
}
