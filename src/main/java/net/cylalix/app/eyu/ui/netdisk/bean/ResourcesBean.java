package net.cylalix.app.eyu.ui.netdisk.bean;

import java.io.Serializable;

/** A resource (file) as the resource screens open it: id, title, file id and kind, size, format, addresses. */
public class ResourcesBean implements Serializable {
    private String resId;
    private String title;
    private String fid;
    private String fileExt;
    private long fileLength;
    private String format;
    private String downUrl;
    private String prevUrl;

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getPrevUrl() {
        return prevUrl;
    }

    public void setPrevUrl(String prevUrl) {
        this.prevUrl = prevUrl;
    }
}
