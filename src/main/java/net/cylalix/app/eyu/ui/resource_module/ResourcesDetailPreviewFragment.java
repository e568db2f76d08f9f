/*
 * Shows a link resource by loading its URL into a WebView built in code; newInstance puts the bean
 * in the arguments that onCreateView reads back.
 */
package net.cylalix.app.eyu.ui.resource_module;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;

/**
 * A link resource: its page in a web view.
 */
public class ResourcesDetailPreviewFragment extends Fragment {
    public static Fragment newInstance(ResourcesBean resourceInfo) {
        Bundle args = new Bundle();
        args.putSerializable("resourceInfo", resourceInfo);
        Fragment f = new ResourcesDetailPreviewFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView web = new WebView(getContext());
        // Setting a plain WebViewClient keeps followed links inside this WebView instead of
        // handing them to an outside browser.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(((ResourcesBean) getArguments().getSerializable("resourceInfo")).getUrl());
        return web;
    }
}
