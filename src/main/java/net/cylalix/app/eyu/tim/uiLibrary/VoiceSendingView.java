/*
 * Shows the recording sign as one centred text view filling the layout. showRecording sets the
 * chat_recording string, and release only empties the text again; the view's visibility is not
 * changed here.
 */
package net.cylalix.app.eyu.tim.uiLibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.cylalix.app.eyu.R;

/** The "recording" sign shown while the talk button is held. */
public class VoiceSendingView extends RelativeLayout {
    private final TextView text;

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showRecording() {
        text.setText(R.string.chat_recording);
    }

    public void release() {
        text.setText("");
    }
}
