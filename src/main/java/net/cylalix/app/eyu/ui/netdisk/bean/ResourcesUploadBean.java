package net.cylalix.app.eyu.ui.netdisk.bean;

import java.io.File;
import java.io.Serializable;

/**
 * One file waiting in the net-disk upload list (EyuApplication.ResourcesUploadList). uploadStatus:
 * 0 waiting, 1 uploading, 2 paused, 3 failed. Saved with the queue, so Serializable.
 */
public class ResourcesUploadBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Whose store the file goes to: the person's net disk, a class's files, a textbook chapter. */
    public enum FileType {
        PERSON, CLASSFILE, TEACHFILE
    }

    public File file;
    public int uploadStatus;
    public int uploadProgress;
    public FileType fileType;
    public String parentCatalogId;
    public String groupId;
    public String chapterId;
    public String chapterName;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public String getParentCatalogId() {
        return parentCatalogId;
    }

    public void setParentCatalogId(String parentCatalogId) {
        this.parentCatalogId = parentCatalogId;
    }
}
