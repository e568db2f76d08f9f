/*
 * Write-only body sent by the publish, delete and draft-save calls of ArticleService: each field
 * has only a setter, and any field left unset stays null.
 */
package net.cylalix.app.eyu.ui.article.moudle;

/**
 * Body of the article requests (publish, save draft, delete).
 */
public class PostArticleRequest {
    private String access_token;
    private String id;
    /**
     * draftid is a String here, while ArticleDetail keeps its draftId as a Long.
     */
    private String draftid;
    private String userid;
    private String username;
    private String usertype;
    private String title;
    /**
     * The body text is named content here but article_content in ArticleDetail.
     */
    private String content;
    private String type;
    private String status;
    private String external_type;
    private String organizationid;
    private String areacode;
    private String categoryid;
    private String comment_status;
    private String copy_status;
    private String istop;
    private String tags;
    private String templateid;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDraftid(String draftid) {
        this.draftid = draftid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setExternal_type(String external_type) {
        this.external_type = external_type;
    }

    public void setOrganizationid(String organizationid) {
        this.organizationid = organizationid;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public void setComment_status(String comment_status) {
        this.comment_status = comment_status;
    }

    public void setCopy_status(String copy_status) {
        this.copy_status = copy_status;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTemplateid(String templateid) {
        this.templateid = templateid;
    }
}
