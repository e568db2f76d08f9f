/*
 * Holds a video message built from one recorded file, shown in a chat list as the text "[视频]".
 * Both showMessage paths return early for a revoked message. Only the ChatAdapter path clears the
 * bubble and shows the send status.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMVideoElem;

import net.cylalix.app.eyu.tim.timApp.adapters.ChatAdapter;

/** A video message from a recorded file. */
public class VideoMessage extends Message {

    /**
     * Only the video path is set on the element; no snapshot path or duration is given.
     */
    public VideoMessage(String fileName) {
        message = new TIMMessage();
        TIMVideoElem elem = new TIMVideoElem();
        elem.setVideoPath(fileName);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // Clearing precedes the revoke check, so earlier views and listeners are gone either way.
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) {
            return;
        }
        TextView tv = new TextView(context);
        tv.setText(getSummary());
        getBubbleView(viewHolder).addView(tv);
        showStatus(viewHolder);
    }

    @Override
    public void showMessage(BaseViewHolder viewHolder, Context context) {
        if (checkRevoke(viewHolder)) {
            return;
        }
        TextView tv = new TextView(context);
        tv.setText(getSummary());
        getBubbleView(viewHolder).addView(tv);
    }

    @Override
    public String getSummary() {
        // Same label as UGCMessage, so both kinds read alike in lists.
        return "[视频]";
    }

    @Override
    public void save() {
    }
}
