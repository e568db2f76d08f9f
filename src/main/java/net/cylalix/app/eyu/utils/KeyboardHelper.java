/*
 * On every global layout of the activity's decor view, it measures the gap between the visible
 * frame's bottom and the root height. It reports only when that gap crosses a quarter of the
 * height. The remove method detaches just the most recently added listener.
 */
package net.cylalix.app.eyu.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a screen when the soft keyboard appears or goes: the visible part of the window shrinks by
 * more than a quarter of the screen while the keyboard is up.
 */
public class KeyboardHelper {
    private View root;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public interface IKeyBoardVisibleListener {
        void onSoftKeyBoardVisible(boolean visible, int keyboardHeight, int screenHeight);
    }

    public void addOnSoftKeyBoardVisibleListener(Activity activity, final IKeyBoardVisibleListener listener) {
        root = activity.getWindow().getDecorView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Holds the last reported state and starts false, so a first layout without a keyboard
            // reports nothing and each change is reported once.
            boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int screenHeight = root.getRootView().getHeight();
                // Everything below the visible frame counts as keyboard: a 2000 px screen with its
                // visible bottom at 1200 gives 800, which is over 500, so the keyboard is shown.
                int keyboardHeight = screenHeight - visible.bottom;
                boolean now = keyboardHeight > screenHeight / 4;
                if (now != shown) {
                    shown = now;
                    listener.onSoftKeyBoardVisible(now, keyboardHeight, screenHeight);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void removeOnSoftKeyBoardVisibleListener() {
        // Skips removal when add was never called.
        if (root != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }
}
