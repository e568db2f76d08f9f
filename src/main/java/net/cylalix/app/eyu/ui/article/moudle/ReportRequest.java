package net.cylalix.app.eyu.ui.article.moudle;

/**
 * A dislike ("dislike": tags, busAuthorId) or a report ("accuse": contentCode or customContent) of
 * an article; busId and userId name the article and the user.
 */
public class ReportRequest {
    private String type;
    private String busId;
    private String userId;
    private String busAuthorId;
    private String tags;
    private String contentCode;
    private String customContent;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBusAuthorId() {
        return busAuthorId;
    }

    public void setBusAuthorId(String busAuthorId) {
        this.busAuthorId = busAuthorId;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public void setCustomContent(String customContent) {
        this.customContent = customContent;
    }
}
