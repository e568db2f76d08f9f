/*
 * Immutable event payload holding one int setting fixed at construction.
 */
package com.cylalix.eschoolbag.mobclass.model.eventdata;

public class EventLiveSetting {
    private final int setting;

    public EventLiveSetting(int setting) {
        this.setting = setting;
    }
}
