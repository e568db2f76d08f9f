package edu.whty.net.article.models;

/**
 * One block of a template article: text, an image, a video or a link (JSON list in the article's
 * content). expand/hide are the editor's row states.
 */
public class Article {
    private String text;
    private String imageUrl;
    private String link;
    private String linkDesc;
    private String videoUrl;
    private String localeVideoUrl;
    private boolean hide;
    private boolean expand;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public String getLinkDesc() {
        return linkDesc;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getLocaleVideoUrl() {
        return localeVideoUrl;
    }

    public boolean isHide() {
        return hide;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
