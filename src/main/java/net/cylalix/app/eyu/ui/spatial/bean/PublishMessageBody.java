package net.cylalix.app.eyu.ui.spatial.bean;

/**
 * Body of a new message: its text, the space's owner (userId), the author, the answered message's
 * id (pid, "0": none) and that message.
 */
public class PublishMessageBody {
    private String content;
    private String userId;
    private String authorId;
    private String authorName;
    private String pid;
    private LeaveMessageBean reply;

    public PublishMessageBody(String content, String userId, String authorId, String authorName, String pid,
                              LeaveMessageBean reply) {
        this.content = content;
        this.userId = userId;
        this.authorId = authorId;
        this.authorName = authorName;
        this.pid = pid;
        this.reply = reply;
    }
}
