package net.cylalix.app.eyu.db;

/**
 * Entity of table MESSAGE: a message kept on the phone (type 101 = a new fan); readTime 0 or null
 * while unread.
 */
public class Message {
    private Long id;
    private Integer type;
    private String content;
    private Long readTime;

    public Message() {
    }

    public Message(Long id, Integer type, String content, Long readTime) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.readTime = readTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public Long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }
}
