package net.cylalix.app.eyu.ui.tabspec.bean;

import java.io.Serializable;

/**
 * A recommended item; type 0 is a news item (Goods).
 */
public class BaseRecommond implements Serializable {
    protected int type;
    protected String author;

    public int getType() {
        return type;
    }

    public String getAuthor() {
        return author;
    }
}
