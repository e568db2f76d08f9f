/*
 * One row of a grouped app list: either a heading that carries a category's name and type, or a
 * content row that carries that category's apps. The constructor used decides which fields are
 * filled, and the rest stay null or false; a content row can later get a new list through
 * setAppList.
 */
package net.cylalix.app.eyu.ui.tabspec.bean;

import java.util.List;

/** A row of an app list: a category's heading (itemHead) or its apps. */
public class AppBean {
    private boolean itemHead;
    private String name;
    private String categoryType;
    private String seqNum;
    private List<MyChannel> appList;

    /**
     * A content row, so itemHead stays false.
     */
    public AppBean(List<MyChannel> appList) {
        this.appList = appList;
    }

    public AppBean(boolean itemHead, String name) {
        this.itemHead = itemHead;
        this.name = name;
    }

    /**
     * A heading row that also keeps the category's type and place.
     */
    public AppBean(boolean itemHead, String name, String categoryType, String categoryName, String seqNum) {
        this(itemHead, name);
        this.categoryType = categoryType;
        this.seqNum = seqNum;
    }

    public boolean isItemHead() {
        return itemHead;
    }

    public String getName() {
        return name;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public List<MyChannel> getAppList() {
        return appList;
    }

    public void setAppList(List<MyChannel> appList) {
        this.appList = appList;
    }
}
