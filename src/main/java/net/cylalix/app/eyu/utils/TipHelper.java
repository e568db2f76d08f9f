package net.cylalix.app.eyu.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

/**
 * A new message's alert: the phone's notification sound and a short vibration.
 */
public class TipHelper {

    public static void play(Context context) {
        Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    /** isRepeat: vibrate until cancelled. */
    public static void vibrator(Context context, boolean isRepeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(new long[]{0, 200, 100, 200}, isRepeat ? 0 : -1);
        }
    }
}
