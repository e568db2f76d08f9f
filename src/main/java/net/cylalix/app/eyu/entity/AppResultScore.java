package net.cylalix.app.eyu.entity;

import java.io.Serializable;

/**
 * A score notice: the score view's id and its title.
 */
public class AppResultScore implements Serializable {
    private String scoreviewid;
    private String title;

    public void setScoreviewid(String scoreviewid) {
        this.scoreviewid = scoreviewid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
