/*
 * Data object shared by the server's article detail answer and the local draft store, where
 * ArticleUtils writes lists of it to JSON and reads them back. Being Serializable, it can also be
 * put into an Intent or a Bundle. Only draftId, title, content, type, categoryid and create_time
 * have setters; the other fields get their values only from parsing.
 */
package net.cylalix.app.eyu.ui.article.moudle;

import java.io.Serializable;

/**
 * An article (or a local draft of one) as the server and the draft store keep it.
 */
public class ArticleDetail implements Serializable {
    private String id;
    /**
     * Boxed so that a draft not yet saved can hold null; ArticleUtils.saveDraft treats null or a
     * value at or below zero as new and assigns the current time in milliseconds.
     */
    private Long draftId;
    private String publishid;
    private String title;
    private String article_content;
    private String type;
    private String status;
    private String userid;
    private String username;
    private String organizationid;
    private String areacode;
    private String categoryid;
    private String comment_status;
    private String copy_status;
    private String external_type;
    private String istop;
    private String tags;
    private String templateid;
    /**
     * A primitive long, so a value absent from the JSON reads as 0; it has a setter but no getter
     * here.
     */
    private long create_time;

    public String getId() {
        return id;
    }

    public Long getDraftId() {
        return draftId;
    }

    public void setDraftId(Long draftId) {
        this.draftId = draftId;
    }

    public String getPublishid() {
        return publishid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArticle_content() {
        return article_content;
    }

    public void setArticle_content(String article_content) {
        this.article_content = article_content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getOrganizationid() {
        return organizationid;
    }

    public String getAreacode() {
        return areacode;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getComment_status() {
        return comment_status;
    }

    public String getCopy_status() {
        return copy_status;
    }

    public String getExternal_type() {
        return external_type;
    }

    public String getIstop() {
        return istop;
    }

    public String getTags() {
        return tags;
    }

    public String getTemplateid() {
        return templateid;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    /**
     * Declared after the accessors but stored and read like the other fields; it has a getter
     * only.
     */
    private String platformCode;

    public String getPlatformCode() {
        return platformCode;
    }
}
