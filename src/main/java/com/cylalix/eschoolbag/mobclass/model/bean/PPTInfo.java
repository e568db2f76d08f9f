package com.cylalix.eschoolbag.mobclass.model.bean;

/** Current slide of the PC's presentation (headers 50, 51); the slide to go to (PPTGoto). */
public class PPTInfo {
    private int index;

    public PPTInfo(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
