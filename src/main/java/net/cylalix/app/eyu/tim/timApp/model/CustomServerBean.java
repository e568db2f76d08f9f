package net.cylalix.app.eyu.tim.timApp.model;

import java.io.Serializable;

import net.cylalix.app.eyu.tim.timApp.model.intefac.INeed;

/**
 * One message of the customer-service thread (客服), stored in CUSTOM_SERVER_BEAN: the user's
 * leave messages and the replies (type 22), and the service's system messages from the message
 * centre (type 130, data = the NewMessageListBean as JSON). The row with msgId "unread_" + fix
 * only carries an unread count.
 */
public class CustomServerBean implements INeed, Serializable {
    private static final long serialVersionUID = 1L;

    private String msgId;
    private String fromId;
    private String fromName;
    private String toId;
    private int type;
    /** 0 text, 2 image, 21 system data. */
    private int msgType;
    /** Constant.MsgWay.SEND or RECEIVE. */
    private int fromOrTo;
    private String content;
    /** 0 sending, 1 sent, 2 failed. */
    private int state;
    private long createTime;
    private boolean isRead;
    private long count;
    private String data;

    /** The id given before the server's answer, to find the row again; not stored. */
    public transient String virtualMsgId;
    public boolean top;
    public boolean disturb;
    public long opTopTime;

    public CustomServerBean() {
    }

    public CustomServerBean(String msgId, String fromId, String fromName, String toId, int type, int msgType,
                            int fromOrTo, String content, int state, long createTime, boolean isRead, long count,
                            String data) {
        this.msgId = msgId;
        this.fromId = fromId;
        this.fromName = fromName;
        this.toId = toId;
        this.type = type;
        this.msgType = msgType;
        this.fromOrTo = fromOrTo;
        this.content = content;
        this.state = state;
        this.createTime = createTime;
        this.isRead = isRead;
        this.count = count;
        this.data = data;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getFromOrTo() {
        return fromOrTo;
    }

    public void setFromOrTo(int fromOrTo) {
        this.fromOrTo = fromOrTo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public int dataType() {
        return 2;
    }

    @Override
    public String getMsgIdentifier() {
        // ConversationListBean.CUSTOM_IDENTIFIER: the one 客服 row of the list.
        return "custom_f80eb8c97a685559a337cca9a1fb0b29";
    }
}
