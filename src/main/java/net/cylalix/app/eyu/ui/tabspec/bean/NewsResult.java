package net.cylalix.app.eyu.ui.tabspec.bean;

/**
 * Answer of a news request: result ("000000" = done), desc, data (the item).
 */
public class NewsResult {
    public String result;
    public String desc;
    public Goods data;
}
