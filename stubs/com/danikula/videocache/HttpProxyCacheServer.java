// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache, not on Maven
// Central): created once per app; keeps the app context for the cache it will serve from.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    private final Context context;

    public HttpProxyCacheServer(Context context) {
        this.context = context.getApplicationContext();
    }
}
