package net.cylalix.app.eyu.ui.spatial.bean;

/**
 * An uploaded photo: its address (absolute, or relative to the article server).
 */
public class SpatialPostPhotoBean {
    public String fileSrc;
}
