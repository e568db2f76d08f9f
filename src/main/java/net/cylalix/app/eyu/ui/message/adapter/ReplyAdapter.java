/*
 * Adapts a list of CustomServerBean to list rows. The layout is chosen by direction, text or image
 * by msgType, and the status line by state. The list is held by reference, not copied, so changes
 * to it show after notifyDataSetChanged.
 */
package net.cylalix.app.eyu.ui.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.tim.common.Constant;
import net.cylalix.app.eyu.tim.timApp.model.CustomServerBean;

/**
 * The customer-service thread: the user's messages on the right, the service's on the left; an
 * image message (msgType 2) shows its picture, a message not sent (state 2) says so.
 */
public class ReplyAdapter extends BaseAdapter {
    private final Context context;
    private final List<CustomServerBean> messages;

    public ReplyAdapter(Context context, List<CustomServerBean> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two view types make the ListView recycle send rows only into send rows, so a convertView
     * always has the right layout.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only SEND maps to type 1; any other direction is drawn as received.
        return messages.get(position).getFromOrTo() == Constant.MsgWay.SEND ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomServerBean message = messages.get(position);
        if (convertView == null) {
            // A recycled view is reused as it is, so every child below must be reset on each call,
            // not just when inflating.
            convertView = LayoutInflater.from(context).inflate(getItemViewType(position) == 1
                    ? R.layout.reply_item_send : R.layout.reply_item_receive, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.reply_text);
        ImageView image = (ImageView) convertView.findViewById(R.id.reply_image);
        TextView state = (TextView) convertView.findViewById(R.id.reply_state);
        boolean isImage = message.getMsgType() == 2;
        // Both visibilities are set every time because a recycled row may have shown the other
        // kind of message.
        text.setVisibility(isImage ? View.GONE : View.VISIBLE);
        image.setVisibility(isImage ? View.VISIBLE : View.GONE);
        if (isImage) {
            // For an image message the content is passed to Glide as the source to load.
            Glide.with(context).load(message.getContent()).into(image);
        } else {
            text.setText(message.getContent());
        }
        // State 2 shows the failure text and 0 the sending text; any other state sets an empty
        // string, which also clears text left on a recycled row.
        state.setText(message.getState() == 2 ? "发送失败" : message.getState() == 0 ? "发送中" : "");
        return convertView;
    }
}
