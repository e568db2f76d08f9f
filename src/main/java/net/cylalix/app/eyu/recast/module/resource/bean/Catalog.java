/*
 * Holds one folder node for the move screen. Its identity and name are set at construction; it
 * also has a list of already loaded sub-folders and the paging counters for loading more of them.
 * The list is final and handed out by getCatalogList, so callers add to it directly.
 * CreateFolderDialog builds one with the four-argument constructor for a newly created folder.
 */
package net.cylalix.app.eyu.recast.module.resource.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A net-disk folder as the move screen walks it: its loaded sub-folders and paging state.
 */
public class Catalog implements Serializable {
    private String contentId;
    private String parentCatalogId;
    private String fileName;
    private String createTime;
    /**
     * Starts empty. The field is final and there is no setter, so the list is only filled through
     * getCatalogList.
     */
    private final List<Catalog> catalogList = new ArrayList<>();
    private int curPage;
    private int maxPage;

    public Catalog(String contentId, String fileName) {
        this.contentId = contentId;
        this.fileName = fileName;
    }

    public Catalog(String contentId, String parentCatalogId, String fileName, String createTime) {
        this(contentId, fileName);
        this.parentCatalogId = parentCatalogId;
        this.createTime = createTime;
    }

    public String getContentId() { return contentId; }
    public String getParentCatalogId() { return parentCatalogId; }
    public String getFileName() { return fileName; }
    public String getCreateTime() { return createTime; }
    public List<Catalog> getCatalogList() { return catalogList; }
    public int getCurPage() { return curPage; }
    public void setCurPage(int curPage) { this.curPage = curPage; }
    public int getMaxPage() { return maxPage; }
    public void setMaxPage(int maxPage) { this.maxPage = maxPage; }
}
