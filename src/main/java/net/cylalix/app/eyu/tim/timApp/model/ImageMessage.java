/*
 * Wraps an IM image message whose first element is a TIMImageElem, built around a received
 * TIMMessage or from a local path. The ChatAdapter holder shows the decoded local file, and the
 * other holder shows only the text "[图片]".
 */
package net.cylalix.app.eyu.tim.timApp.model;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMImageElem;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import net.cylalix.app.eyu.tim.timApp.adapters.ChatAdapter;

/** An image message: the picture (compressed unless the original is asked for). */
public class ImageMessage extends Message {

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    public ImageMessage(String path, boolean isOri) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        elem.setLevel(isOri ? 0 : 1);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) {
            return;
        }
        // Element 0 must be a TIMImageElem, else the cast throws ClassCastException.
        TIMImageElem elem = (TIMImageElem) message.getElement(0);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of the width and height, a sixteenth of the pixels: a 4000x3000
        // photo becomes 1000x750.
        options.inSampleSize = 4;
        ImageView iv = new ImageView(context);
        // decodeFile gives null when the path is unset or cannot be decoded, and the view then
        // shows no picture.
        iv.setImageBitmap(BitmapFactory.decodeFile(elem.getPath(), options));
        getBubbleView(viewHolder).addView(iv);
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
        return "[图片]";
    }

    @Override
    public void save() {
    }
}
