/*
 * Drives the audio recording screen under Robolectric through a recording's states, reading its
 * status texts after each tap. Both tests open it the same way, with recording and storage
 * permissions granted and a 60-second limit, and the first follows a recording through to the mp3
 * path the screen hands back.
 */
package net.cylalix.app.eyu.ui.loacl.media.audio;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AudioRecordActivityV6Test extends LoggedInTestBase {

    /**
     * Grants the permissions before setup() creates and resumes the activity; maxRecordTime 60 is
     * the value the time tip then reads back as its limit.
     */
    private AudioRecordActivityV6 open() {
        shadowOf(EyuApplication.I).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(EyuApplication.I, AudioRecordActivityV6.class)
                .putExtra("maxRecordTime", 60).putExtra("isCanSelectAudio", false);
        return Robolectric.buildActivity(AudioRecordActivityV6.class, intent).setup().get();
    }

    @Test
    public void recordsAndReturnsTheMp3() {
        AudioRecordActivityV6 activity = open();
        assertEquals("录音时间最多 60秒", ((TextView) activity.findViewById(R.id.tv_record_time_tip)).getText().toString());
        click(activity.findViewById(R.id.iv_audio_act));
        assertEquals("点击停止录音", ((TextView) activity.findViewById(R.id.tv_audio_status)).getText().toString());
        // Moves the main looper's clock 3 seconds without any real waiting, so the stop tap comes
        // after the one-second minimum that the second test runs into.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(activity.findViewById(R.id.iv_audio_act));
        assertEquals("点击播放", ((TextView) activity.findViewById(R.id.tv_audio_status)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_record_upload).getVisibility());

        click(activity.findViewById(R.id.tv_record_upload));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // musicUrls holds a file path rather than a URL, which is why it is opened as a File and
        // checked on disk for its length.
        File mp3 = new File(shadow.getResultIntent().getStringExtra("musicUrls"));
        assertTrue(mp3.getName().endsWith(".mp3") && mp3.length() > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tooShortARecordingKeepsRecording() {
        AudioRecordActivityV6 activity = open();
        // onClick is called twice with no looper time between the calls, so the recording is under
        // a second long; the stop is refused with a toast and the status still offers to stop.
        activity.onClick(activity.findViewById(R.id.iv_audio_act));
        activity.onClick(activity.findViewById(R.id.iv_audio_act));   // a second tap at once
        assertEquals("录音时间不得少于1s", ShadowToast.getTextOfLatestToast());
        assertEquals("点击停止录音", ((TextView) activity.findViewById(R.id.tv_audio_status)).getText().toString());
    }
}
