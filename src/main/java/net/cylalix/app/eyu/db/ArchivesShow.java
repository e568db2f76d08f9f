package net.cylalix.app.eyu.db;

import java.io.Serializable;

/**
 * A set of pictures to show (archives viewer): picUrl holds their paths or URLs as a JSON array.
 */
public class ArchivesShow implements Serializable {
    private static final long serialVersionUID = 1L;

    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
