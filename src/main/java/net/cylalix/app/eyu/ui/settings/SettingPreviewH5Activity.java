/*
 * Loads the page named by the "h5_url" extra into the browser layout's WebView. The title bar is
 * hidden only when "isShowTitleBar" is passed as false.
 */
package net.cylalix.app.eyu.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;

/** A page of the user's space: loads extra "h5_url"; the title bar shows when "isShowTitleBar". */
public class SettingPreviewH5Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x5_browser_view);
        findViewById(R.id.browser_title).setVisibility(getIntent().getBooleanExtra("isShowTitleBar", true) ? View.VISIBLE : View.GONE);
        WebView webView = (WebView) findViewById(R.id.browser_web);
        // Without a WebViewClient, followed links would open in an outside browser instead of
        // staying in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("h5_url"));
    }
}
