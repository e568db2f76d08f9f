/*
 * Holds a voice message: a sound element with a file path and a duration. The ChatAdapter path
 * shows the duration and plays the recording on tap. The BaseViewHolder path shows only the label
 * from getSummary. Both paths check for a revoke first.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import android.view.View;

import net.cylalix.app.eyu.tim.timApp.utils.MediaUtil;

import net.cylalix.app.eyu.tim.timApp.adapters.ChatAdapter;

/** A voice message: the recording and its length in seconds; tapping it plays it. */
public class VoiceMessage extends Message {

    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Builds an unsent message with a single sound element holding the recording's path and
     * duration.
     */
    public VoiceMessage(long duration, String path) {
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(path);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) {
            return;
        }
        TextView tv = new TextView(context);
        // Requires element 0 to be a TIMSoundElem; a duration of 5 shows as 5".
        tv.setText(((TIMSoundElem) message.getElement(0)).getDuration() + "\"");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is read from the element at tap time and passed to the shared player
                // instance.
                MediaUtil.getInstance().play(((TIMSoundElem) message.getElement(0)).getPath());
            }
        });
        getBubbleView(viewHolder).addView(tv);
        showStatus(viewHolder);
    }

    @Override
    public void showMessage(BaseViewHolder viewHolder, Context context) {
        if (checkRevoke(viewHolder)) {
            return;
        }
        TextView tv = new TextView(context);
        // This holder gets only the "[语音]" label, with no duration and no click to play.
        tv.setText(getSummary());
        getBubbleView(viewHolder).addView(tv);
    }

    @Override
    public String getSummary() {
        return "[语音]";
    }

    @Override
    public void save() {
    }
}
