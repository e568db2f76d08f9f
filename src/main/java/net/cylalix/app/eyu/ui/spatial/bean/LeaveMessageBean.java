package net.cylalix.app.eyu.ui.spatial.bean;

import java.io.Serializable;

/**
 * A message left in a space (userId: the space's owner); pid is the id of the message it answers
 * (0: none), reply that message.
 */
public class LeaveMessageBean implements Serializable {
    private int id;
    private int pid;
    private String content;
    private String userId;
    private String authorId;
    private String authorName;
    private LeaveMessageBean reply;

    public LeaveMessageBean(int id, int pid, String content, String userId, String authorId, String authorName,
                            LeaveMessageBean reply) {
        this.id = id;
        this.pid = pid;
        this.content = content;
        this.userId = userId;
        this.authorId = authorId;
        this.authorName = authorName;
        this.reply = reply;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getAuthorName() {
        return authorName;
    }

    public LeaveMessageBean getReply() {
        return reply;
    }
}
