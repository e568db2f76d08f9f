/*
 * Gives the feedback for a read code: a short beep only when the ringer mode is normal, and a
 * vibration whenever a vibrator service exists, whatever the ringer mode.
 */
package com.tallalix.zbar.scanqr;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Beeps and vibrates once a code is read (no beep while the phone's ringer is not normal).
 */
public class BeepManager {
    private static final long VIBRATE_DURATION = 200L;
    private final Activity activity;
    /**
     * Made on the first beep and kept for later ones.
     */
    private ToneGenerator tone;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public void playBeepSoundAndVibrate() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null && audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            if (tone == null) {
                // Volume 80 on ToneGenerator's 0..100 scale, played on the music stream.
                tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            }
            // The beep lasts 150 ms, and the call returns without waiting for it to end.
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }
}
