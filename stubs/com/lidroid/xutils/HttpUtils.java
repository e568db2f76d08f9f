// Stand-in for xUtils 2.x (com.lidroid.xutils, never published to Maven Central): downloads a URL
// into a file with HttpURLConnection on a background thread. onStart, onLoading (at most every
// 300 ms and at the end), onSuccess with the file, or onFailure with the status code or cause, are
// delivered on the main thread; after cancel() nothing more is delivered.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs every download on one pool of three threads shared by all HttpUtils instances, so a fourth
 * concurrent download waits for a free thread. download posts onStart at once. fetch then streams
 * the body into the target file with 15 s connect and read timeouts. It turns a status outside
 * 200–299, a parent folder it cannot create, or any IOException into an HttpException. Each
 * callback passes through deliver, which checks the handler again on the main thread, so a cancel
 * made after posting still suppresses it.
 */
public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final int TIMEOUT_MS = 15000;
    private static final long PROGRESS_INTERVAL_MS = 300;

    private final Handler main = new Handler(Looper.getMainLooper());

    public HttpUtils() {
    }

    public HttpHandler<File> download(final String url, final String target, final RequestCallBack<File> callback) {
        final HttpHandler<File> handler = new HttpHandler<>();
        deliver(handler, new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = fetch(url, new File(target), handler, callback);
                    if (file != null) {
                        deliver(handler, new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(new ResponseInfo<>(file));
                            }
                        });
                    }
                } catch (final HttpException e) {
                    deliver(handler, new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        });
        return handler;
    }

    /** Returns the file, or null when cancelled. */
    private File fetch(String url, File file, HttpHandler<File> handler, final RequestCallBack<File> callback)
            throws HttpException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpException(code + " " + connection.getResponseMessage());
            }
            final long total = connection.getContentLengthLong();
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new HttpException("cannot create " + parent);
            }
            long current = 0;
            long lastReport = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (handler.isCancelled()) {
                        return null;
                    }
                    out.write(buffer, 0, n);
                    current += n;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        reportProgress(handler, callback, total, current);
                    }
                }
            }
            reportProgress(handler, callback, total, current);
            return handler.isCancelled() ? null : file;
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void reportProgress(HttpHandler<File> handler, final RequestCallBack<File> callback,
                                final long total, final long current) {
        deliver(handler, new Runnable() {
            @Override
            public void run() {
                callback.onLoading(total, current, false);
            }
        });
    }

    private void deliver(final HttpHandler<File> handler, final Runnable callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) {
                    callback.run();
                }
            }
        });
    }
}
