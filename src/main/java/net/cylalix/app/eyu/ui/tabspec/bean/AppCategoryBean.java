/*
 * Holds an app category's type, name and place for a server answer; the constructor sets only the
 * type and name. Being Serializable lets it travel in an Intent or a Bundle.
 */
package net.cylalix.app.eyu.ui.tabspec.bean;

import java.io.Serializable;

/** A category of apps (its type, name and place). */
public class AppCategoryBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String categoryType;
    private String categoryName;
    private String seqNum;

    public AppCategoryBean(String categoryType, String categoryName) {
        this.categoryType = categoryType;
        this.categoryName = categoryName;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSeqNum() {
        return seqNum;
    }
}
