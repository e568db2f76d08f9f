package com.cylalix.eschoolbag.mobclass.service.mainsocket;

import com.cylalix.eschoolbag.mobclass.AppData;
import com.cylalix.eschoolbag.mobclass.service.socketclient.SocketClientHandler;
import com.cylalix.eschoolbag.mobclass.util.CCLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The link to the classroom PC: one TCP connection carrying messages framed as a 4-byte
 * big-endian length and that many bytes of UTF-8 JSON. Each message read is handed to
 * SocketClientHandler on the reader thread; sends are written in order by one writer thread.
 */
public class MainSocket {
    private static final String TAG = "MainSocket";
    /** What the dispatcher is given when the PC goes away without closing the class. */
    static final String CONNECTION_LOST = "{\"commandHeader\":902,\"commandContent\":{}}";
    private static final MainSocket socket = new MainSocket();

    private Socket client;
    private DataOutputStream out;
    private ExecutorService writer;

    public static MainSocket getSocket() {
        return socket;
    }

    /** Connects to the PC of the current class in AppData (blocking: call it off the main thread). */
    public void connect() throws IOException {
        release();
        final Socket s = new Socket();
        s.connect(new InetSocketAddress(AppData.getData().getCurrentClassIP(), AppData.getData().getCurrentClassPort()), 5000);
        synchronized (this) {
            client = s;
            out = new DataOutputStream(s.getOutputStream());
            writer = Executors.newSingleThreadExecutor();
        }
        final DataInputStream in = new DataInputStream(s.getInputStream());
        Thread reader = new Thread("MainSocket-reader") {
            @Override
            public void run() {
                read(s, in);
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    private void read(Socket s, DataInputStream in) {
        try {
            while (true) {
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                SocketClientHandler.handlerResult(new String(data, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            CCLog.d(TAG, "read end: " + e);
        }
        lost(s);
    }

    /** The connection broke while still in use: the class is over for this phone. */
    private void lost(Socket s) {
        synchronized (this) {
            if (client != s) {
                return; // released on purpose, or already reported
            }
            release();
        }
        SocketClientHandler.handlerResult(CONNECTION_LOST);
    }

    public synchronized boolean isConnected() {
        return client != null;
    }

    /** Queues one message; false when there is no connection. */
    public synchronized boolean send(final byte[] data) {
        if (client == null || data == null) {
            return false;
        }
        final Socket s = client;
        final DataOutputStream o = out;
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    o.writeInt(data.length);
                    o.write(data);
                    o.flush();
                } catch (IOException e) {
                    CCLog.d(TAG, "send failed: " + e);
                    lost(s);
                }
            }
        });
        return true;
    }

    public synchronized void release() {
        if (client == null) {
            return;
        }
        try {
            client.close();
        } catch (IOException ignored) {
        }
        writer.shutdown();
        client = null;
        out = null;
        writer = null;
    }
}
