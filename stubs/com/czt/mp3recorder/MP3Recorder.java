// Stand-in for mp3recorder (com.czt.mp3recorder, not on Maven Central). The microphone is a device
// this build does not have, so no sound is captured: the recorder counts the time spent recording
// (pauses excluded) and on stop() writes that much silence to the file as a valid MP3 (MPEG-1
// Layer III, 32 kbit/s, 44.1 kHz mono, silent frames).
package com.czt.mp3recorder;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MP3Recorder {
    private static final int FRAME_BYTES = 104;            // 144 * 32000 / 44100, no padding
    private static final double FRAME_MS = 1152 * 1000.0 / 44100;
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x10, (byte) 0xC0};

    private final File recordFile;
    private boolean recording;
    private boolean paused;
    private long recordedMs;
    private long resumedAt;

    public MP3Recorder(File recordFile) {
        this.recordFile = recordFile;
    }

    public void start() throws IOException {
        if (recording) {
            return;
        }
        new FileOutputStream(recordFile).close();   // fails here, like the real recorder, if the file cannot be written
        recording = true;
        paused = false;
        recordedMs = 0;
        resumedAt = SystemClock.elapsedRealtime();
    }

    public void setPause(boolean pause) {
        if (!recording || pause == paused) {
            return;
        }
        if (pause) {
            recordedMs += SystemClock.elapsedRealtime() - resumedAt;
        } else {
            resumedAt = SystemClock.elapsedRealtime();
        }
        paused = pause;
    }

    public boolean isRecording() {
        return recording;
    }

    public void stop() {
        if (!recording) {
            return;
        }
        setPause(true);
        recording = false;
        int frames = Math.max(1, (int) Math.ceil(recordedMs / FRAME_MS));
        byte[] frame = new byte[FRAME_BYTES];
        System.arraycopy(FRAME_HEADER, 0, frame, 0, FRAME_HEADER.length);
        try (OutputStream out = new FileOutputStream(recordFile)) {
            for (int i = 0; i < frames; i++) {
                out.write(frame);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
