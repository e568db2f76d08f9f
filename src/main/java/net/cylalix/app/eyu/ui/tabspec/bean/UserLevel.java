package net.cylalix.app.eyu.ui.tabspec.bean;

/** The user-level answer: result, data.level. */
public class UserLevel {
    public String result;
    public Data data;

    public static class Data {
        public String level;
    }
}
