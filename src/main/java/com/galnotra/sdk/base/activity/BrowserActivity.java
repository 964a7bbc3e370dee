/*
 * Opens the URL from the intent in a full-screen WebView with JavaScript on. It uses the
 * orientation the intent asks for and shows a title only when asked. Back steps through the page
 * history before it closes the screen.
 */
package com.galnotra.sdk.base.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnotra.sdk.base.BaseActivity;

/**
 * A full-screen web page of the SDK (device manager, VIP).
 */
public class BrowserActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_ORIENTATION = "orientation";
    public static final String EXTRA_SHOW_TITLE = "show_title";
    public static final String EXTRA_TITLE = "title";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean showTitle = getIntent().getBooleanExtra(EXTRA_SHOW_TITLE, false);
        // Window features must be requested before super.onCreate sets anything up, hence this
        // order.
        if (!showTitle) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Without the orientation extra, the current requested orientation is kept.
        setRequestedOrientation(getIntent().getIntExtra(EXTRA_ORIENTATION, getRequestedOrientation()));
        if (showTitle) {
            setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
