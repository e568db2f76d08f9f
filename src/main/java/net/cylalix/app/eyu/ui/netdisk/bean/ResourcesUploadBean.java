package net.cylalix.app.eyu.ui.netdisk.bean;

import java.io.File;
import java.io.Serializable;

/**
 * One file waiting in the net-disk upload list (NetdiskUploadManager). uploadStatus: 0 waiting,
 * 1 uploading, 2 paused, 3 failed. Class files carry their group, textbook files their chapter.
 */
public class ResourcesUploadBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum FileType {
        PERSON, CLASSFILE, TEACHFILE
    }

    public File file;
    public FileType fileType;
    public int uploadStatus;
    public int uploadProgress;
    public String groupId;
    public String chapterId;
    public String chapterName;
    private String parentCatalogId;

    public File getFile() { return file; }
    public void setFile(File file) { this.file = file; }
    public String getParentCatalogId() { return parentCatalogId; }
    public void setParentCatalogId(String parentCatalogId) { this.parentCatalogId = parentCatalogId; }
    public int getUploadStatus() { return uploadStatus; }
    public void setUploadStatus(int uploadStatus) { this.uploadStatus = uploadStatus; }
    public void setUploadProgress(int uploadProgress) { this.uploadProgress = uploadProgress; }
}
