package net.cylalix.app.eyu.tim.timApp.model;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.tim.timApp.adapters.ChatAdapter;

/**
 * One chat message as shown in a chat list: the IM message, whether a time line goes above it,
 * and a note under it (e.g. why sending failed). Subclasses fill the bubble.
 */
public abstract class Message {

    protected TIMMessage message;
    /** 2: the "new messages below" line. */
    public int viewType;
    private boolean hasTime;
    private String desc;

    public TIMMessage getMessage() {
        return message;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public boolean isSendFail() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    /** A time line is shown when the message before it (null: none) is more than five minutes older. */
    public void setHasTime(TIMMessage before) {
        hasTime = before == null || message.timestamp() - before.timestamp() > 300;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public abstract void showMessage(ChatAdapter.ViewHolder viewHolder, Context context);

    public abstract void showMessage(BaseViewHolder viewHolder, Context context);

    public abstract String getSummary();

    public abstract void save();

    /** The bubble of the side this message is on (self: right), with the time line and sender set. */
    public RelativeLayout getBubbleView(ChatAdapter.ViewHolder h) {
        h.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        h.systemMessage.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(message.timestamp() * 1000)));
        if (message.isSelf()) {
            h.leftPanel.setVisibility(View.GONE);
            h.rightPanel.setVisibility(View.VISIBLE);
            h.rightDesc.setVisibility(desc == null ? View.GONE : View.VISIBLE);
            h.rightDesc.setText(desc);
            return h.rightMessage;
        }
        h.leftPanel.setVisibility(View.VISIBLE);
        h.rightPanel.setVisibility(View.GONE);
        String name = message.getSenderProfile().getNickName();
        h.sender.setText(name.isEmpty() ? message.getSender() : name);
        return h.leftMessage;
    }

    public RelativeLayout getBubbleView(BaseViewHolder h) {
        return h.getView(message.isSelf() ? R.id.rightMessage : R.id.leftMessage);
    }

    public void clearView(ChatAdapter.ViewHolder h) {
        getBubbleView(h).removeAllViews();
        getBubbleView(h).setOnClickListener(null);
    }

    /** A revoked message shows only its revoke line. */
    public boolean checkRevoke(ChatAdapter.ViewHolder h) {
        if (message.status() != TIMMessageStatus.HasRevoked) {
            return false;
        }
        h.leftPanel.setVisibility(View.GONE);
        h.rightPanel.setVisibility(View.GONE);
        h.systemMessage.setVisibility(View.VISIBLE);
        h.systemMessage.setText(getRevokeSummary());
        return true;
    }

    public boolean checkRevoke(BaseViewHolder h) {
        if (message.status() != TIMMessageStatus.HasRevoked) {
            return false;
        }
        h.setGone(R.id.leftMessage, false).setGone(R.id.rightMessage, false)
                .setGone(R.id.systemMessage, true).setText(R.id.systemMessage, getRevokeSummary());
        return true;
    }

    public void showStatus(ChatAdapter.ViewHolder h) {
        TIMMessageStatus status = message.status();
        h.sending.setVisibility(status == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        h.error.setVisibility(status == TIMMessageStatus.SendFail ? View.VISIBLE : View.GONE);
    }

    public void showStatus(BaseViewHolder h) {
    }

    /** A revoked message's line; null for any other (its own summary stands). */
    public String getRevokeSummary() {
        if (message.status() != TIMMessageStatus.HasRevoked) {
            return null;
        }
        return (message.isSelf() ? "你" : message.getSenderProfile().getNickName()) + "撤回了一条消息";
    }
}
