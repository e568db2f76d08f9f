/*
 * Holds a short video message built from a video file, a cover picture and a length. In a chat
 * list it shows only the text "[视频]". Both showMessage paths return early for a revoked message.
 * Only the ChatAdapter path clears the bubble first and then shows the sending or failed status.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMVideoElem;

import net.cylalix.app.eyu.tim.timApp.adapters.ChatAdapter;

/** A short video message: the video, its cover picture and its length. */
public class UGCMessage extends Message {

    public UGCMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Builds an unsent message whose single video element carries the video path, the snapshot
     * (cover) path and the duration.
     */
    public UGCMessage(String videoPath, String coverPath, long duration) {
        message = new TIMMessage();
        TIMVideoElem elem = new TIMVideoElem();
        elem.setVideoPath(videoPath);
        elem.setSnapshotPath(coverPath);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // The bubble is emptied before the revoke check, so a revoked message leaves no earlier
        // content behind.
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) {
            return;
        }
        // The bubble shows the summary text only, not the cover or the length.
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
        // A fixed label, whatever the element holds.
        return "[视频]";
    }

    @Override
    public void save() {
    }
}
