/*
 * Wraps an IM file message whose first element is a TIMFileElem. It is built either around a
 * received TIMMessage or from a local path, and shows its summary text in the chat bubble of
 * either holder type.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMFileElem;
import java.io.File;

import net.cylalix.app.eyu.tim.timApp.adapters.ChatAdapter;

/** A file message: the file and its name. */
public class FileMessage extends Message {

    public FileMessage(TIMMessage message) {
        this.message = message;
    }

    public FileMessage(String path) {
        message = new TIMMessage();
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(path);
        // The shown name is the last path segment, e.g. "/sdcard/docs/report.pdf" gives
        // "report.pdf".
        elem.setFileName(new File(path).getName());
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // Clearing first removes views a reused holder still has; a revoked message then stops
        // before any content is added.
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
        // Element 0 must be a TIMFileElem, else the cast throws ClassCastException; the example
        // above reads "[文件]report.pdf".
        return "[文件]" + ((TIMFileElem) message.getElement(0)).getFileName();
    }

    @Override
    public void save() {
    }
}
