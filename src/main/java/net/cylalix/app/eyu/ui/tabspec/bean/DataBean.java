package net.cylalix.app.eyu.ui.tabspec.bean;

/**
 * A reason of the "not interested" popup: its name, its code (none for plain reasons) and whether
 * it is chosen.
 */
public class DataBean {
    public String name;
    public String code;
    public boolean isSelected;
}
