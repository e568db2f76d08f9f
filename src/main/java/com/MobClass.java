/*
 * Static entry points through which the host app drives the classroom module. init keeps the
 * application context in AppContext, and setAnalytics switches EventAgent on or off. login and
 * push both branch on whether MainSocket has a connection: when connected, login opens the
 * controller and push sends the resource; when not, both lead to the scanner. push sends a remote
 * address as one PushResource message over MainSocket. It sends a local file through
 * UploadService, on its own thread, to the upload port the PC reported into AppData. releaseData
 * and stopService both clear the AppData session.
 */
package com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cylalix.eschoolbag.mobclass.AppContext;
import com.cylalix.eschoolbag.mobclass.AppData;
import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.analytics.EventAgent;
import com.cylalix.eschoolbag.mobclass.service.CommandProtocol;
import com.cylalix.eschoolbag.mobclass.service.mainsocket.MainSocket;
import com.cylalix.eschoolbag.mobclass.service.uploadservice.UploadService;
import com.cylalix.eschoolbag.mobclass.ui.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.mobclass.util.CCToast;
import com.cylalix.eschoolbag.mobclass.util.GsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Entry points of the mobile classroom module used by the app.
 */
public class MobClass {
    /** The scanner that reads the classroom PC's code. */
    private static final String SCANNER = "com.tallalix.zbar.scanqr.CaptureZbarActivity";

    public static void init(Context context, int mode) {
        // EventAgent sends events only while AppContext holds a context, so analytics does nothing
        // until this has run.
        AppContext.init(context);
    }

    public static void setAnalytics(Context context, boolean enable) {
        // Only the flag is stored; EventAgent.onEvent checks it before every event.
        EventAgent.setEnabled(enable);
    }

    /** Forgets any classroom session left from before. */
    public static void releaseData() {
        AppData.getData().release();
    }

    public static void stopService(Context context) {
        // The socket is released first, so when its reader thread's read then fails, it sees the
        // connection was dropped on purpose and does not dispatch the lost-connection message.
        MainSocket.getSocket().release();
        AppData.getData().release();
    }

    /** The teacher's controller when joined to a classroom PC, else the scanner to join one. */
    public static void login(Context context) {
        Intent intent;
        if (MainSocket.getSocket().isConnected()) {
            // ClassSuperBean is Serializable, which is what lets it travel as an Intent extra.
            intent = new Intent(context, TeacherControllerActivity.class)
                    .putExtra("CLASSINFO", AppData.getData().getCurrentClass());
        } else {
            // setClassName with a context resolves the class name inside that context's own
            // package.
            intent = new Intent().setClassName(context, SCANNER);
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Shows a resource on the classroom PC: an address is sent for the PC to open, a local file
     * is sent to the PC's file port.
     */
    public static void push(Activity activity, String pathOrUrl, String title, String fileExt, boolean isRemote) {
        // Without a connection the push is dropped; the teacher is sent to the scanner and must
        // push again after joining.
        if (!MainSocket.getSocket().isConnected()) {
            CCToast.toast(R.string.connect_pc_first);
            login(activity);
            return;
        }
        Map<String, String> resource = new HashMap<>();
        resource.put("title", title);
        resource.put("fileExt", fileExt);
        if (isRemote) {
            resource.put("url", pathOrUrl);
            // The success toast follows queuing of the message; no reply from the PC is awaited
            // here.
            MainSocket.getSocket().send(GsonUtils.getByte(CommandProtocol.PushResource, resource));
            CCToast.toast(R.string.push_success);
            return;
        }
        int port = AppData.getData().getBigFileListenPort().getMultiBigFileListenPort();
        // Port 0 is the BigFileListenPort default, which stays until the PC reports its upload
        // port and is restored by every AppData.release.
        if (port == 0) {
            CCToast.toast(R.string.data_error);
            return;
        }
        final UploadService upload = new UploadService(AppData.getData().getCurrentClassIP(), port);
        // The resource map goes with the file under the same PushResource header used for remote
        // addresses.
        upload.setFilePaths(Collections.singletonList(pathOrUrl), new ArrayList<String>(),
                CommandProtocol.PushResource, resource);
        upload.setOnUploadListener(new UploadService.OnUploadListener() {
            @Override
            public void onStart() {
                CCToast.toast(R.string.start_push);
            }

            @Override
            public void onProgress(int progress, int total) {
            }

            @Override
            public void onError(String value) {
                CCToast.toast(value);
            }

            @Override
            public void onSendSuccess() {
            }

            @Override
            public void onSuccess() {
                CCToast.toast(R.string.push_success);
            }

            @Override
            public void onResult(String value) {
            }
        });
        // startUpload runs on a separate thread so that its network work stays off the caller's
        // thread.
        new Thread() {
            @Override
            public void run() {
                upload.startUpload();
            }
        }.start();
    }
}
