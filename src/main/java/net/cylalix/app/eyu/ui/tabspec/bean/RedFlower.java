package net.cylalix.app.eyu.ui.tabspec.bean;

/** The red-flower answer: code, data.sumFlower. */
public class RedFlower {
    public String code;
    public Data data;

    public static class Data {
        public String sumFlower;
    }
}
