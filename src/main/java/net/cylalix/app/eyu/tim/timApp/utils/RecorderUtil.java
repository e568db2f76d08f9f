/*
 * Records a voice message to a new MP3 file in the cache directory, named after the start time in
 * milliseconds. stopRecording ends the recording and keeps its length in whole seconds for
 * getTimeInterval; getFilePath gives the file.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import com.czt.mp3recorder.MP3Recorder;

import java.io.File;

import net.cylalix.app.eyu.EyuApplication;

/** Records a voice message to an MP3 file in the app's cache; the length is in whole seconds. */
public class RecorderUtil {
    private MP3Recorder recorder;
    private String filePath;
    private long startTime;
    private long timeInterval;

    public void startRecording() {
        filePath = new File(EyuApplication.I.getCacheDir(), "voice_" + System.currentTimeMillis() + ".mp3").getPath();
        recorder = new MP3Recorder(new File(filePath));
        try {
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            recorder = null;
            filePath = null;
            timeInterval = 0;
        }
    }

    public void stopRecording() {
        if (recorder != null) {
            recorder.stop();
            // Integer division truncates, so a press of 2,900 ms gives 2 seconds and one under
            // 1,000 ms gives 0.
            timeInterval = (System.currentTimeMillis() - startTime) / 1000;
            recorder = null;
        }
    }

    public long getTimeInterval() {
        return timeInterval;
    }

    public String getFilePath() {
        return filePath;
    }
}
