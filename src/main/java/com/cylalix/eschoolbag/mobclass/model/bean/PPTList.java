package com.cylalix.eschoolbag.mobclass.model.bean;

/** Slide count of the presentation open on the PC (header 52). */
public class PPTList {
    private int count;

    public int getCount() {
        return count;
    }
}
