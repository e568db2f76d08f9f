package net.cylalix.app.eyu.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import net.cylalix.app.eyu.utils.HttpActions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads one file to the CMS file store (NETDISK_CMS_FT "cmsft/file/upload"). The callback hears
 * onLoading once the bytes are sent, then onSuccess with the store's answer (resourceUrl, md5,
 * downUrl, resourceId) or onFailure, on the main thread. cancelUpload drops the answer.
 */
public class CmsUploadFileManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final File file;
    private final String personId;
    private final RequestCallBack<String> callBack;
    private Call call;

    public CmsUploadFileManager(File file, String personId, RequestCallBack<String> callBack) {
        this.file = file;
        this.personId = personId;
        this.callBack = callBack;
    }

    public void upload2CMS() {
        JSONObject json = new JSONObject();
        try {
            json.put("personId", personId);
            json.put("fileName", file.getName());
            json.put("content", Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
        } catch (IOException | JSONException e) {
            fail(new HttpException(e), String.valueOf(e.getMessage()));
            return;
        }
        String url = HttpActions.NETDISK_CMS_FT + (HttpActions.NETDISK_CMS_FT.endsWith("/") ? "" : "/") + "cmsft/file/upload";
        call = BaseWebLoadManager.CLIENT.newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (!c.isCanceled()) {
                    fail(new HttpException(e), String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                final String body = response.body().string();
                final int code = response.code();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (call.isCanceled()) {
                            return;
                        }
                        if (code == 200) {
                            callBack.onLoading(file.length(), file.length(), true);
                            callBack.onSuccess(new ResponseInfo<String>(body));
                        } else {
                            callBack.onFailure(new HttpException(code, body), body);
                        }
                    }
                });
            }
        });
    }

    public void cancelUpload() {
        if (call != null) {
            call.cancel();
        }
    }

    private void fail(final HttpException error, final String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
