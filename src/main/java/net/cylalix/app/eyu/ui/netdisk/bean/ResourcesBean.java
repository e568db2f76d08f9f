/*
 * Holds one file or folder from the server answers, read and written through plain accessors. It
 * also offers a constructor that turns a Catalog into a folder and a helper that derives the local
 * download path. Being Serializable, every field, including the public dirId and groupId, is part
 * of its written form.
 */
package net.cylalix.app.eyu.ui.netdisk.bean;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

import net.cylalix.app.eyu.recast.module.resource.bean.Catalog;
import net.cylalix.app.eyu.utils.FileUtil;

/**
 * One resource (file or folder) as the net-disk and textbook servers list it (field names are the
 * answers' keys). resourceType: 0 net disk, 1 my textbook, 2 shared, 3 boutique, 7 circle.
 * Cached by ResourceDbHelper (id, subType).
 */
public class ResourcesBean implements Serializable {
    /**
     * A fixed value keeps serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Together with subType this is the cache key, per the class comment; it stays null until the
     * bean is stored.
     */
    private Long id;
    private int subType;
    private String contentId;
    private String parentId;
    /**
     * This defaults to false. Only the Catalog constructor sets it to true, and there is no
     * setter.
     */
    private boolean isFolder;
    private String title;
    private String fileExt;
    /**
     * A primitive, so this is 0 when the answer has no length.
     */
    private long fileLength;
    private String format;
    private String fid;
    private String resId;
    private String downUrl;
    private String prevUrl;
    private String url;
    private String type;
    private String userId;
    private String userName;
    private String orgId;
    private String productCode;
    private String productName;
    private String createTime;
    private String courseId;
    private String chapterId;
    private String chapterName;
    private String resSource;
    private String shareId;
    private String thumbnailUrl;
    private String html4Path;
    private String fileMd5;
    private String platformCode;
    /**
     * This stays 0, net disk, when never set, as with a bean from the Catalog constructor.
     */
    private int resourceType;
    /**
     * These are public and have no accessors, so they are read and written directly.
     */
    public String dirId;
    public String groupId;

    public ResourcesBean() {
    }

    /** A folder just created (RxBus event 2). */
    public ResourcesBean(Catalog catalog) {
        // Only these four fields come from the catalog. The rest keep their defaults: null
        // strings, zero numbers and resourceType 0.
        contentId = catalog.getContentId();
        parentId = catalog.getParentCatalogId();
        title = catalog.getFileName();
        createTime = catalog.getCreateTime();
        isFolder = true;
    }

    /** Circle resources (type 7) open only for a user the circle shared them with. */
    public static boolean hasCircleAuth(ResourcesBean bean) {
        // A null or empty shareId means no access. A null bean throws.
        return !TextUtils.isEmpty(bean.shareId);
    }

    /** Where a download of this resource is kept: resource dir + fid (or content id) + ".ext". */
    public String getDownLoadFilePath() {
        // The file name falls back from fid to resId to contentId, skipping any that are null or
        // empty. For example, with fid empty, resId "r1" and fileExt "pdf", the path is the
        // resources dir, a separator, then "r1.pdf"; with no fileExt the name has no dot.
        String name = !TextUtils.isEmpty(fid) ? fid : !TextUtils.isEmpty(resId) ? resId : contentId;
        return FileUtil.getResourcesFilePath() + File.separator + name
                + (TextUtils.isEmpty(fileExt) ? "" : "." + fileExt);
    }

    public boolean isFolder() { return isFolder; }
    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public int getSubType() { return subType; }
    public void setSubType(int subType) { this.subType = subType; }
    public String getContentId() { return contentId; }
    public void setContentId(String contentId) { this.contentId = contentId; }
    public String getParentId() { return parentId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getFileExt() { return fileExt; }
    public void setFileExt(String fileExt) { this.fileExt = fileExt; }
    public long getFileLength() { return fileLength; }
    public void setFileLength(long fileLength) { this.fileLength = fileLength; }
    /**
     * Callers always get "" rather than null, so they can compare it without a null check.
     */
    public String getFormat() { return format == null ? "" : format; }   // a chat's document message sets none
    public void setFormat(String format) { this.format = format; }
    public String getFid() { return fid; }
    public void setFid(String fid) { this.fid = fid; }
    public String getResId() { return resId; }
    public void setResId(String resId) { this.resId = resId; }
    public String getDownUrl() { return downUrl; }
    public void setDownUrl(String downUrl) { this.downUrl = downUrl; }
    public String getPrevUrl() { return prevUrl; }
    public void setPrevUrl(String prevUrl) { this.prevUrl = prevUrl; }
    public String getUrl() { return url; }
    public String getType() { return type; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getOrgId() { return orgId; }
    public void setOrgId(String orgId) { this.orgId = orgId; }
    public String getProductCode() { return productCode; }
    public void setProductCode(String productCode) { this.productCode = productCode; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getCourseId() { return courseId; }
    public void setCourseId(String courseId) { this.courseId = courseId; }
    public void setChapterId(String chapterId) { this.chapterId = chapterId; }
    public void setChapterName(String chapterName) { this.chapterName = chapterName; }
    public void setResSource(String resSource) { this.resSource = resSource; }
    public void setShareId(String shareId) { this.shareId = shareId; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
    public void setHtml4Path(String html4Path) { this.html4Path = html4Path; }
    public void setFileMd5(String fileMd5) { this.fileMd5 = fileMd5; }
    public void setPlatformCode(String platformCode) { this.platformCode = platformCode; }
    public int getResourceType() { return resourceType; }
    public void setResourceType(int resourceType) { this.resourceType = resourceType; }
}
