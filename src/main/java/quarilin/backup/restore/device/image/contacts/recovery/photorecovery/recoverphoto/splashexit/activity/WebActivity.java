/*
 * Shows the page at AppConstants.privacyUrl in a WebView with JavaScript on. http and https links
 * stay in the view, links with other schemes go to another app, and load errors show as toasts.
 */
package quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.splashexit.activity;

import app.core.AppConstants;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.R;

public class WebActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    public void onBackPressed() {
        // Back closes the screen at once instead of stepping back through pages visited in the
        // WebView.
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebSettings webSettings;
        webView = (WebView) findViewById(R.id.wvPrivacyPolicy);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // Shows the error description from the WebView as a short toast.
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false lets the WebView load http and https URLs itself, so they open
                // inside this screen.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // links with other schemes are handed to another app
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    WebActivity.this.startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    // no app on the device takes this scheme, so the page stays as it is
                }
                // Returning true stops the WebView from loading the URL, whether or not another
                // app took it.
                return true;
            }
        });
        // The URL is read at creation time, so it reflects any "privacy_link" that MoreActivity
        // stored earlier in the process.
        webView.loadUrl(AppConstants.privacyUrl);
    }
}
