/*
 * Shows the privacy policy page in a WebView, with a progress bar visible until the page finishes
 * loading.
 */
package com.obribex.weekly.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obribex.weekly.R;

public class PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        setTitle("Privacy Policy");

        final WebView webView = findViewById(R.id.webView);
        final ProgressBar progress = findViewById(R.id.progressBar);

        // Cache and history are cleared before loading, so the page is fetched again rather than
        // shown from a stored copy.
        webView.clearCache(true);
        webView.clearHistory();
        webView.loadUrl("https://www.weekly-app.example/privacy.html");
        // When the page finishes loading, the progress bar is hidden and the WebView is shown.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        });
    }
}
