package com.cylalix.eschoolbag.mobclass.ui.honor.bean;

import java.util.List;

/** Praise and wish phrases the PC offers for honours (header 101). */
public class EventHonor {
    private List<String> praiseList;
    private List<String> desiredList;

    public List<String> getPraiseList() {
        return praiseList;
    }

    public List<String> getDesiredList() {
        return desiredList;
    }
}
