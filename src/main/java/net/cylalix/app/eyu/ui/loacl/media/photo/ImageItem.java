/*
 * Holds one picture or video as plain fields with setters and a few getters. It does not override
 * equals or hashCode, so lists such as the video selection find an item only by its instance.
 */
package net.cylalix.app.eyu.ui.loacl.media.photo;

/** One picture or video on the phone (duration in ms for videos). */
public class ImageItem {
    private int id;
    private String title;
    private String subtitle;
    private String path;
    private int duration;
    private boolean selected;

    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
