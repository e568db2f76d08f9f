/*
 * A Serializable column record with an id, a name, a parent id and a map of sub-columns, plus row
 * flags used by ColumnListAdapter: mainCategory chooses the indentation, checked the mark and
 * showDivider the divider.
 */
package edu.whty.net.article.models;

import java.io.Serializable;
import java.util.Map;

/**
 * A column (category) articles are contributed to; a main column may have sub-columns (son).
 */
public class ArticleColumn implements Serializable {
    private String id;
    private String name;
    private String parentid;
    private Map<String, ArticleColumn> son;
    private boolean showDivider;
    /**
     * Unlike the other fields, these two are public and are set directly.
     */
    public boolean mainCategory;
    public boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public Map<String, ArticleColumn> getSon() {
        return son;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
}
