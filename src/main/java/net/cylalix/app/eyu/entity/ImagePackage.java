package net.cylalix.app.eyu.entity;

import java.io.Serializable;
import java.util.List;

/** The pictures (paths or URLs) shown together in the picture preview. */
public class ImagePackage implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<String> urls;

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
