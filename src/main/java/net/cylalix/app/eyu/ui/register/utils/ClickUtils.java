package net.cylalix.app.eyu.ui.register.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Click handling that ignores a second tap within half a second (double taps open a screen once).
 */
public class ClickUtils {
    private static final long MIN_INTERVAL = 500;

    public interface ClickCallBack {
        void doWhat();
    }

    public static void clickView(View view, final ClickCallBack callBack) {
        view.setOnClickListener(new View.OnClickListener() {
            private long last;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - last >= MIN_INTERVAL) {
                    last = now;
                    callBack.doWhat();
                }
            }
        });
    }
}
