/*
 * Parses a connect code's query parameters and rejects codes that lack a usable ip or port. It
 * then records the session in AppData and, on a new thread, connects MainSocket and sends the
 * Login command with the classId. Results return through runOnUiThread. On success onLoginClass
 * runs once the login message is queued, without waiting for a reply from the PC. On failure the
 * session is cleared and onConnectError gets the current Wi-Fi SSID.
 */
package com.cylalix.eschoolbag.mobclass.handler;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiManager;

import com.cylalix.eschoolbag.mobclass.AppData;
import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventQuit;
import com.cylalix.eschoolbag.mobclass.service.CommandProtocol;
import com.cylalix.eschoolbag.mobclass.service.heartbeat.bean.ClassSuperBean;
import com.cylalix.eschoolbag.mobclass.service.mainsocket.MainSocket;
import com.cylalix.eschoolbag.mobclass.util.CCToast;
import com.cylalix.eschoolbag.mobclass.util.GsonUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.Collections;

/**
 * Joins the classroom PC a "mobclass://connect" code names: keeps the session in AppData,
 * connects MainSocket and signs in to the class; the listener hears the result on the main thread.
 */
public class ScanHandler {
    private final Activity activity;
    private OnScanHandlerListener listener;

    public ScanHandler(Activity activity) {
        this.activity = activity;
    }

    public void setOnScanHandlerListener(OnScanHandlerListener listener) {
        this.listener = listener;
    }

    public void handlerResult(String result) {
        Uri uri = Uri.parse(result);
        final String ip = uri.getQueryParameter("ip");
        // toInt turns a missing or non-numeric port into 0, which the check below rejects along
        // with negative values.
        final int port = toInt(uri.getQueryParameter("port"));
        if (ip == null || port <= 0) {
            CCToast.toast(R.string.qrcode_unknown);
            listener.onRestartPreview();
            return;
        }
        final String classId = uri.getQueryParameter("classId");
        // authorized is true only for exactly "1".
        final ClassSuperBean bean = new ClassSuperBean(uri.getQueryParameter("className"),
                "1".equals(uri.getQueryParameter("authorized")));
        EventBus.getDefault().removeStickyEvent(EventQuit.class); // an earlier refusal is not this join's
        // This must come before connecting, because MainSocket.connect reads the IP and port from
        // AppData. A missing version or objType becomes 0.
        AppData.getData().setCurrentClass(bean, ip, port, toInt(uri.getQueryParameter("version")),
                toInt(uri.getQueryParameter("objType")));
        new Thread() {
            @Override
            public void run() {
                try {
                    // Blocks for up to the 5-second connect timeout, which is why it runs off the
                    // main thread.
                    MainSocket.getSocket().connect();
                    MainSocket.getSocket().send(GsonUtils.getByte(CommandProtocol.Login,
                            Collections.singletonMap("classId", classId)));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoginClass(bean);
                        }
                    });
                } catch (IOException e) {
                    // Clears the session so that AppData does not keep naming a PC that could not
                    // be reached.
                    AppData.getData().release();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onConnectError(ssid());
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * On Android, getSSID usually returns the name wrapped in double quotes. A null WifiManager or
     * any other runtime failure yields the empty string.
     */
    private String ssid() {
        try {
            WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getSSID();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * parseInt throws NumberFormatException on null as well, so "8899" gives 8899 and null or
     * "abc" give 0.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public interface OnScanHandlerListener {
        void onFinish();

        void onEntry();

        void onRestartPreview();

        void onLoginClass(ClassSuperBean superBean);

        void onConnectError(String ssid);
    }
}
