package net.cylalix.app.eyu.db;

/**
 * Entity of table MESSAGE (greenDAO 2): a chat message, kept under the chat it belongs to (chatId, isGroup).
 */
public class Message {

    private Long id;
    private String chatId;
    private Integer isGroup;
    private String content;

    public Message() {
    }

    public Message(Long id, String chatId, Integer isGroup, String content) {
        this.id = id;
        this.chatId = chatId;
        this.isGroup = isGroup;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
