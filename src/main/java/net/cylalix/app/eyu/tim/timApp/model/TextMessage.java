/*
 * Holds a text message and shows it as one TextView in a chat list. The shown text comes from
 * getTitle, which joins the text of every text element in order. getSummary returns the same
 * string. The ChatAdapter path clears the bubble first, tags the view with R.id.text and shows the
 * send status; the other path only adds the view.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.tim.timApp.adapters.ChatAdapter;

/** A text message. */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Builds an unsent message with a single text element holding s.
     */
    public TextMessage(String s) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(s);
        message.addElement(elem);
    }

    /** The text of the elements (text elements only). */
    public static CharSequence getString(List<TIMElem> elems, Context context) {
        // Joins the text of the text elements of a given list, skipping every other kind.
        StringBuilder b = new StringBuilder();
        for (TIMElem e : elems) {
            if (e instanceof TIMTextElem) {
                b.append(((TIMTextElem) e).getText());
            }
        }
        return b;
    }

    public String getTitle(Context context) {
        StringBuilder b = new StringBuilder();
        // Elements that are not text, such as a face element, add nothing; text "Hi", an image and
        // text "!" give "Hi!".
        for (int i = 0; i < message.getElementCount(); i++) {
            if (message.getElement(i) instanceof TIMTextElem) {
                b.append(((TIMTextElem) message.getElement(i)).getText());
            }
        }
        return b.toString();
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // Clearing first drops views and the click listener from an earlier bind before the revoke
        // check can return.
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) {
            return;
        }
        TextView tv = new TextView(context);
        // The id lets code that looks up R.id.text find this view inside the bubble.
        tv.setId(R.id.text);
        tv.setText(getTitle(context));
        getBubbleView(viewHolder).addView(tv);
        showStatus(viewHolder);
    }

    @Override
    public void showMessage(BaseViewHolder viewHolder, Context context) {
        if (checkRevoke(viewHolder)) {
            return;
        }
        TextView tv = new TextView(context);
        tv.setText(getTitle(context));
        getBubbleView(viewHolder).addView(tv);
    }

    @Override
    public String getSummary() {
        // getTitle builds the text from the message elements alone, so a null context is passed.
        return getTitle(null);
    }

    @Override
    public void save() {
    }
}
