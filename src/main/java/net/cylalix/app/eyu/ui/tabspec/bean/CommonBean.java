package net.cylalix.app.eyu.ui.tabspec.bean;

/**
 * Answer with a result code ("000000" = done) and its description.
 */
public class CommonBean {
    public String result;
    public String desc;
}
