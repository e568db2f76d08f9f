package net.cylalix.app.eyu.ui.loacl.media;

/** Values the media pickers put in their result bundles. */
public class Constant {
    public static final String UPLOAD_SUCCESS = "upload_success";
}
