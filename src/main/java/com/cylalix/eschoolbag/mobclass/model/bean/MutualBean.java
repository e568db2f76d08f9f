package com.cylalix.eschoolbag.mobclass.model.bean;

/** The PC tells which function now holds the classroom (header 4). */
public class MutualBean {
    private int type;
    private String name;

    @Override
    public String toString() {
        return "MutualBean{type=" + type + ", name=" + name + "}";
    }
}
