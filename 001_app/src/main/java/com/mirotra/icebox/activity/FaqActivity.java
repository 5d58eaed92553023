package com.mirotra.icebox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirotra.icebox.R;

import app.base.BaseActivity;
import app.control.LinkOpener;

/**
 * Shows a help page, the FAQ by default, in a WebView.
 */
public class FaqActivity extends BaseActivity {
    private static final String EXTRA_URL = "url";

    private WebView webView;

    /**
     * Opens the FAQ page.
     */
    public static void launch(Context context) {
        start(context, context.getString(R.string.faq_url), false);
    }

    /**
     * Opens url here, or in the browser when external is set.
     */
    public static void start(Context context, String url, boolean external) {
        if (external) {
            LinkOpener.openUrl(context, url);
            return;
        }
        context.startActivity(new Intent(context, FaqActivity.class)
                .putExtra(EXTRA_URL, url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setFitsSystemWindows(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        webView.loadUrl(url != null ? url : getString(R.string.faq_url));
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
