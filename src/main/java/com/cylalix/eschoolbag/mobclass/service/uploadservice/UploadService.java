/*
 * Call setOnUploadListener and setFilePaths before startUpload, which does all its work on the
 * calling thread. It connects, writes the header frame, streams every file and then waits for the
 * single reply frame. stopUpload, called from another thread, sets stopped and closes the shared
 * socket, which makes the blocked calls in startUpload throw. Every listener callback goes through
 * post, which drops it once stopped is set or when no listener exists.
 */
package com.cylalix.eschoolbag.mobclass.service.uploadservice;

import android.os.Handler;
import android.os.Looper;

import com.cylalix.eschoolbag.mobclass.AppContext;
import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.service.model.CommandData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends files to the PC's file port: one framed JSON message (as on the main link) naming the
 * command, its content and the files, then the bytes of each file in turn; the PC answers with
 * one framed JSON message {"result":"ok"} or {"result":"error","message":...}. startUpload blocks;
 * the listener is called on the main thread.
 */
public class UploadService {
    private final String ip;
    private final int port;
    /**
     * Bound to the main looper, so callbacks reach the listener on the main thread whatever thread
     * calls startUpload.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnUploadListener listener;
    /**
     * Starts empty, so startUpload without setFilePaths sends a header whose files array is empty
     * and no file bytes.
     */
    private List<String> files = new ArrayList<>();
    private List<String> cameraFiles = new ArrayList<>();
    private int commandHeader;
    private Object content;
    /**
     * Both are volatile because stopUpload runs on a different thread from startUpload and must
     * see and close the same socket.
     */
    private volatile Socket socket;
    private volatile boolean stopped;

    public UploadService(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public void setOnUploadListener(OnUploadListener listener) {
        this.listener = listener;
    }

    /** cameraFiles are those of files that were taken with the camera. */
    public void setFilePaths(List<String> files, ArrayList<String> cameraFiles, int commandHeader, Object content) {
        // Copies are kept, so later changes to the caller's lists do not alter what is sent.
        this.files = new ArrayList<>(files);
        // A null camera list is treated as empty, and then every file is flagged camera false.
        this.cameraFiles = cameraFiles != null ? new ArrayList<>(cameraFiles) : new ArrayList<String>();
        this.commandHeader = commandHeader;
        this.content = content;
    }

    public void startUpload() {
        // onStart is posted before connecting, so it arrives even when the connect fails.
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        // try-with-resources closes the socket on every exit, whether success, error or stop.
        try (Socket s = new Socket()) {
            // Published before connecting so stopUpload can close it even during a slow connect.
            socket = s;
            // The connect waits at most 5000 ms; a timeout lands in the catch and reports
            // upload_failed.
            s.connect(new InetSocketAddress(ip, port), 5000);
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            JsonObject head = new JsonObject();
            head.add("command", new Gson().toJsonTree(new CommandData(commandHeader, content)));
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            // The total is summed from the file sizes before any byte is sent, e.g. 3000 and 5000
            // give 8000, and every progress call uses it.
            long total = 0;
            for (String path : files) {
                File f = new File(path);
                JsonObject item = new JsonObject();
                item.addProperty("name", f.getName());
                item.addProperty("size", f.length());
                // A file is flagged camera only when its path string equals an entry of
                // cameraFiles exactly.
                item.addProperty("camera", cameraFiles.contains(path));
                list.add(item);
                total += f.length();
            }
            head.add("files", list);
            // The header goes first so the PC knows each file's size and can split the raw stream
            // that follows.
            writeFrame(out, head.toString());
            long sent = 0;
            // Each read fills at most 8192 bytes and posts one progress step. A 20000-byte file
            // reports 8192, 16384 and then 20000 sent.
            byte[] buf = new byte[8192];
            for (String path : files) {
                try (InputStream in = new FileInputStream(path)) {
                    int n;
                    // The loop runs until read returns -1 at end of file; each file's stream
                    // closes before the next opens.
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        sent += n;
                        progress(sent, total);
                    }
                }
            }
            out.flush();
            // onSendSuccess means the bytes were flushed to the socket, not that the PC accepted
            // them; that comes with the reply.
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSendSuccess();
                }
            });
            DataInputStream in = new DataInputStream(s.getInputStream());
            // The reply is a 4-byte big-endian length followed by exactly that many bytes. If the
            // PC closes early, an EOFException (an IOException) ends in onError.
            byte[] reply = new byte[in.readInt()];
            in.readFully(reply);
            final String value = new String(reply, StandardCharsets.UTF_8);
            // A reply that is not a JSON object throws a RuntimeException, which the catch turns
            // into upload_failed.
            final JsonObject result = JsonParser.parseString(value).getAsJsonObject();
            post(new Runnable() {
                @Override
                public void run() {
                    // onResult always gets the raw reply first, then onSuccess or onError follows
                    // in the same runnable.
                    listener.onResult(value);
                    if ("ok".equals(result.get("result").getAsString())) {
                        listener.onSuccess();
                    } else {
                        // The PC's own message is shown when present; otherwise the app's
                        // upload_failed text is used.
                        listener.onError(result.has("message") ? result.get("message").getAsString()
                                : AppContext.getContext().getString(R.string.upload_failed));
                    }
                }
            });
        } catch (IOException | RuntimeException e) {
            // After stopUpload, the exception caused by closing the socket is expected, so no
            // error is reported.
            if (!stopped) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(AppContext.getContext().getString(R.string.upload_failed));
                    }
                });
            }
        }
    }

    public void stopUpload() {
        // The flag is set before closing, so the exception the close causes in startUpload already
        // sees stopped as true.
        stopped = true;
        // Read once into a local so the null check and the close act on the same socket.
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void writeFrame(DataOutputStream out, String json) throws IOException {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        // The length written is in UTF-8 bytes, not characters, as a 4-byte big-endian int; a
        // string with one two-byte character has a length one above its character count.
        out.writeInt(data.length);
        out.write(data);
    }

    private void progress(final long sent, final long total) {
        post(new Runnable() {
            @Override
            public void run() {
                // Both longs are cast to int for the listener.
                listener.onProgress((int) sent, (int) total);
            }
        });
    }

    private void post(Runnable r) {
        // Checked when posting: once stopUpload has run, this instance posts no further callbacks.
        if (listener != null && !stopped) {
            handler.post(r);
        }
    }

    /**
     * Callbacks come in the order onStart, onProgress repeated, onSendSuccess, onResult, then
     * onSuccess or onError; on a failure, onError can arrive instead of any step after onStart.
     */
    public interface OnUploadListener {
        void onStart();

        void onProgress(int progress, int total);

        void onError(String value);

        void onSendSuccess();

        void onSuccess();

        void onResult(String value);
    }
}
