/*
 * Streams one file as a raw octet-stream POST on its own thread through the shared OkHttp client,
 * with the file name and user id in the query string. Progress, success and failure all pass
 * through post(), which runs them on the main looper. post() drops them once cancelUpload has set
 * the flag. call keeps the running request so that cancelUpload can abort it from another thread.
 */
package net.cylalix.app.eyu.manager;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import net.cylalix.app.eyu.utils.HttpActions;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Uploads one file to the CMS file store (HttpActions.NETDISK_FILEUPLOAD_URL). The callback gets
 * upload progress (onLoading with isUploading true) and then the store's JSON answer
 * ({result, resourceUrl, resourceId, md5, downUrl}) or a failure, on the main thread.
 */
public class CmsUploadFileManager {
    private final File file;
    private final String userId;
    private final RequestCallBack<String> callback;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Both fields are volatile because the caller's thread writes them and the upload and main
     * threads read them.
     */
    private volatile Call call;
    private volatile boolean cancelled;

    public CmsUploadFileManager(File file, String userId, RequestCallBack<String> callback) {
        this.file = file;
        this.userId = userId;
        this.callback = callback;
    }

    public void upload2CMS() {
        upload(HttpActions.NETDISK_FILEUPLOAD_URL);
    }

    /**
     * Package-private so that UploadFileManager can pass another address. For "…?store=cloud", the
     * builder keeps the existing query and appends to it, giving
     * "?store=cloud&fileName=…&userId=…".
     */
    void upload(String uploadUrl) {
        HttpUrl url = HttpUrl.get(uploadUrl).newBuilder()
                .addQueryParameter("fileName", file.getName())
                .addQueryParameter("userId", userId == null ? "" : userId).build();
        // The length is read once and reported as contentLength, so OkHttp sends a Content-Length
        // header and not a chunked body. A missing file gives 0 here, and opening it in writeTo
        // throws an IOException, which ends in fail().
        final long total = file.length();
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return total;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buf = new byte[8192];
                    long sent = 0;
                    int n;
                    // read returns -1 at end of file. Each chunk of up to 8192 bytes posts one
                    // progress call, so a 20000-byte file reports 8192, 16384 and then 20000.
                    while ((n = in.read(buf)) > 0) {
                        sink.write(buf, 0, n);
                        sent += n;
                        // A fresh final copy for each chunk, so every queued callback reports its
                        // own count and not the running total.
                        final long current = sent;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLoading(total, current, true);
                            }
                        });
                    }
                }
            }
        };
        call = AbstractWebLoadManager.CLIENT.newCall(new Request.Builder().url(url).post(body).build());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the response. string() reads the whole body into
                // memory, and for a non-2xx status that text becomes the exception message.
                try (Response response = call.execute()) {
                    final String text = response.body().string();
                    if (response.isSuccessful()) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(new ResponseInfo<>(text));
                            }
                        });
                    } else {
                        fail(new HttpException(text));
                    }
                } catch (IOException e) {
                    // A cancelled call also ends up here with an IOException, but post() then
                    // drops the failure.
                    fail(new HttpException(e));
                }
            }
        }, "cms-upload").start();
    }

    public void cancelUpload() {
        // The flag is set before cancelling, so callbacks already queued on the main thread are
        // dropped as well.
        cancelled = true;
        if (call != null) {
            call.cancel();
        }
    }

    private void fail(final HttpException e) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e, e.getMessage());
            }
        });
    }

    private void post(final Runnable r) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // The flag is checked when the callback runs on the main thread, not when it was
                // queued.
                if (!cancelled) {
                    r.run();
                }
            }
        });
    }
}
