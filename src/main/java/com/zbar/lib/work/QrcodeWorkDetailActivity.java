/*
 * Shows the page named by the "url" extra in a WebView of the browser layout, titled with the work
 * detail string.
 */
package com.zbar.lib.work;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * The resource page of a scanned homework code: loads extra "url".
 */
public class QrcodeWorkDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x5_browser_view);
        ((TextView) findViewById(R.id.browser_title)).setText(R.string.qrcode_work_detail_title);
        WebView webView = (WebView) findViewById(R.id.browser_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without the extra nothing loads and the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
