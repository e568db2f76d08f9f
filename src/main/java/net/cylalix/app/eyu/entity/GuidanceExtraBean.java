/*
 * Carries one attachment's description between server answers and the screens that list, preview
 * or download it, and is serialized along with the objects that hold it.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;

/** A file attached to a message or work: id, name, size, kind and its addresses. */
public class GuidanceExtraBean implements Serializable {
    /**
     * Id and name are kept as given, with no check for null or empty values.
     */
    private String resourceId;
    private String resourceName;
    /**
     * Stays 0 when the answer gives no size.
     */
    private long resourceSize;
    private String resourceExt;
    /**
     * Four separate references to the same file; each is null until set, and no setter checks or
     * derives one from another.
     */
    private String fileFid;
    private String fileUrl;
    private String filePreUrl;
    private String downloadUrl;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public long getResourceSize() {
        return resourceSize;
    }

    public void setResourceSize(long resourceSize) {
        this.resourceSize = resourceSize;
    }

    public String getResourceExt() {
        return resourceExt;
    }

    public void setResourceExt(String resourceExt) {
        this.resourceExt = resourceExt;
    }

    public String getFileFid() {
        return fileFid;
    }

    public void setFileFid(String fileFid) {
        this.fileFid = fileFid;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFilePreUrl() {
        return filePreUrl;
    }

    public void setFilePreUrl(String filePreUrl) {
        this.filePreUrl = filePreUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
