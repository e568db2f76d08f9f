/*
 * Binds the chat's Message list to item_message rows for a list view. Recycled rows are reused
 * through a ViewHolder kept in each row's tag. Each Message draws itself into the holder, except
 * one without an IM message, which becomes the "new messages" divider. Long presses on either
 * bubble go to the listener set by setClickPopListener, together with the bubble's on-screen
 * rectangle.
 */
package net.cylalix.app.eyu.tim.timApp.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversationType;

import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.tim.timApp.model.Message;
import net.cylalix.app.eyu.tim.timApp.ui.ChatActivity;

/** The messages of a chat; each row is filled by its message. A long press on a bubble asks for its menu. */
public class ChatAdapter extends ArrayAdapter<Message> {

    /**
     * Receives the pressed message, the bubble view, its rectangle from getGlobalVisibleRect, and
     * a status listener that this adapter always passes as null.
     */
    public interface OnItemLongClickPopListener {
        void onItemLongClickPopListener(Message message, View view, Rect rect, ChatActivity.OnClickPopStatusListener l);
    }

    /**
     * The views of one row, found once when the row is inflated and reused while the row is
     * recycled.
     */
    public static class ViewHolder {
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public ProgressBar sending;
        public ImageView error;
        public TextView sender;
        public TextView systemMessage;
        public TextView rightDesc;
    }

    private OnItemLongClickPopListener clickPopListener;
    private TIMConversationType type;

    public ChatAdapter(Context context, List<Message> objects) {
        // Resource id 0, because getView inflates item_message itself and never uses
        // ArrayAdapter's default row.
        super(context, 0, objects);
    }

    public void setClickPopListener(OnItemLongClickPopListener l) {
        clickPopListener = l;
    }

    public void setType(TIMConversationType type) {
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder h;
        // Only a newly inflated row looks up its views; a recycled row takes them from its tag.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_message, parent, false);
            h = new ViewHolder();
            h.leftMessage = (RelativeLayout) view.findViewById(R.id.leftMessage);
            h.rightMessage = (RelativeLayout) view.findViewById(R.id.rightMessage);
            h.leftPanel = (RelativeLayout) view.findViewById(R.id.leftPanel);
            h.rightPanel = (RelativeLayout) view.findViewById(R.id.rightPanel);
            h.sending = (ProgressBar) view.findViewById(R.id.sending);
            h.error = (ImageView) view.findViewById(R.id.sendError);
            h.sender = (TextView) view.findViewById(R.id.sender);
            h.systemMessage = (TextView) view.findViewById(R.id.systemMessage);
            h.rightDesc = (TextView) view.findViewById(R.id.rightDesc);
            view.setTag(h);
        } else {
            h = (ViewHolder) view.getTag();
        }
        final Message message = getItem(position);
        if (message.getMessage() == null) {
            // the "new messages" line
            h.leftPanel.setVisibility(View.GONE);
            h.rightPanel.setVisibility(View.GONE);
            h.systemMessage.setVisibility(View.VISIBLE);
            h.systemMessage.setText(R.string.chat_new_message_line);
            return view;
        }
        message.showMessage(h, getContext());
        // Built on every bind so it captures this position's message; a recycled row never reports
        // the message it held earlier.
        View.OnLongClickListener longClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (clickPopListener != null) {
                    Rect rect = new Rect();
                    v.getGlobalVisibleRect(rect);
                    clickPopListener.onItemLongClickPopListener(message, v, rect, null);
                }
                // Returns true even with no listener, so the long press is consumed and no click
                // follows it.
                return true;
            }
        };
        h.leftMessage.setOnLongClickListener(longClick);
        h.rightMessage.setOnLongClickListener(longClick);
        return view;
    }
}
