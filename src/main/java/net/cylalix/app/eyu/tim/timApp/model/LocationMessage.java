/*
 * Holds a location message and shows it in a chat list as one line of text. A message comes either
 * wrapped from the IM SDK or built here from coordinates and a description. Both showMessage paths
 * check for a revoke first and then add a TextView holding getSummary to the side's bubble. Only
 * the ChatAdapter path clears the bubble and shows the sending or failed status.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMLocationElem;

import net.cylalix.app.eyu.tim.timApp.adapters.ChatAdapter;

/** A location message. */
public class LocationMessage extends Message {

    public LocationMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Builds an unsent message whose only element is a location element, so getSummary's cast of
     * element 0 holds.
     */
    public LocationMessage(double lat, double lng, String desc) {
        message = new TIMMessage();
        TIMLocationElem elem = new TIMLocationElem();
        elem.setLatitude(lat);
        elem.setLongitude(lng);
        elem.setDesc(desc);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // Clearing before the revoke check removes views and the click listener left from an
        // earlier bind, even when the message turns out to be revoked.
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
        // Requires element 0 to be a TIMLocationElem, as MessageFactory and the second constructor
        // ensure; a description of "gate" gives "[位置]gate".
        return "[位置]" + ((TIMLocationElem) message.getElement(0)).getDesc();
    }

    @Override
    public void save() {
    }
}
