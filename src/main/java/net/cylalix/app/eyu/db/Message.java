/*
 * Plain serializable holder for one row of the MESSAGE table; MessageDao copies each field to and
 * from its column.
 */
package net.cylalix.app.eyu.db;

import java.io.Serializable;

/**
 * A chat message of the old message module (type 0 text), with the name of its chat (toName), kept
 * under the chat it belongs to (chatId, isGroup).
 */
public class Message implements Serializable {
    /**
     * Fixing the version id keeps already serialized messages readable as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until MessageDao inserts the message and stores the new row id.
     */
    private Long id;
    private String content;
    private String toName;
    /**
     * A primitive, so it defaults to 0 and matches the NOT NULL TYPE column.
     */
    private int type;
    private Long readTime;
    private String chatId;
    /**
     * Boxed, so it may be null, and it is then stored as a NULL IS_GROUP column.
     */
    private Integer isGroup;

    public Message() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getReadTime() {
        return readTime;
    }

    public void setReadTime(Long readTime) {
        this.readTime = readTime;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public Integer getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(Integer isGroup) {
        this.isGroup = isGroup;
    }
}
