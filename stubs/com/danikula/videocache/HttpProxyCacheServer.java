// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache, not on Maven
// Central): created once per app; keeps the app context for the cache it will serve from.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    private final Context context;

    public HttpProxyCacheServer(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The URL the player should open for a remote video. This stand-in keeps no cache: a video
     * already downloaded to the app's cache folder (named by the URL's hash) plays from there,
     * any other streams from the URL itself.
     */
    public String getProxyUrl(String url) {
        java.io.File cached = new java.io.File(context.getCacheDir(), "video-cache/" + Integer.toHexString(url.hashCode()));
        return cached.isFile() ? android.net.Uri.fromFile(cached).toString() : url;
    }
}
