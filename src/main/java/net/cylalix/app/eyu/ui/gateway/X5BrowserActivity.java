package net.cylalix.app.eyu.ui.gateway;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.utils.HttpActions;

/**
 * A browser screen: shows the page of extra "url" (a host named in the code reached through the
 * server setting, HttpActions.onServer) under a title bar with extra "title" (the bar is
 * hidden when extra "showTitle" is false).
 */
public class X5BrowserActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x5_browser_view);
        TextView title = (TextView) findViewById(R.id.browser_title);
        title.setText(getIntent().getStringExtra("title"));
        title.setVisibility(getIntent().getBooleanExtra("showTitle", true) ? View.VISIBLE : View.GONE);
        WebView webView = (WebView) findViewById(R.id.browser_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(HttpActions.onServer(url));
        }
    }

    public static void launchSelf(Context context, String url, boolean showTitle) {
        Intent intent = new Intent(context, X5BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showTitle", showTitle);
        context.startActivity(intent);
    }
}
