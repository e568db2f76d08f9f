package net.cylalix.app.eyu.entity;

/**
 * The resource behind a homework code: forTeacher "Y" = teachers only; doAction 0 = show the
 * resource, 1 = take a photo, 2 = record a video, 3 = record audio; the codes before and after it.
 */
public class ResCodeInfo {
    public String forTeacher;
    public String doAction;
    public String resId;
    public String resCodeDesc;
    public String preQRCode;
    public String nextQRCode;
}
