package net.cylalix.app.eyu.tim.timApp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text shown in its first lines with an expand control beside it: once laid out, the callback
 * hears whether the text is longer than those lines (onExpand or onCollapse for the state shown)
 * or fits (onLoss, no control needed).
 */
public class ExpandTextView extends LinearLayout {
    private static final int COLLAPSED_LINES = 4;
    private final TextView textView;
    private Callback callback;
    private int lines;

    public ExpandTextView(Context c, AttributeSet a) {
        super(c, a);
        textView = new TextView(c);
        textView.setTextColor(0xFF222222);
        textView.setTextSize(15);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text, final boolean expanded, Callback callback) {
        this.callback = callback;
        lines = 0;
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.setText(text);
        textView.post(new Runnable() {
            @Override
            public void run() {
                lines = textView.getLineCount();
                setChanged(expanded);
            }
        });
    }

    public void setChanged(boolean expanded) {
        if (callback == null) {
            return;
        }
        if (lines <= COLLAPSED_LINES) {
            callback.onLoss();
        } else if (expanded) {
            textView.setMaxLines(Integer.MAX_VALUE);
            callback.onExpand();
        } else {
            textView.setMaxLines(COLLAPSED_LINES);
            callback.onCollapse();
        }
    }

    public interface Callback {
        void onExpand();

        void onCollapse();

        void onLoss();
    }
}
