/*
 * Immutable event payload holding one boolean fixed at construction.
 */
package com.cylalix.eschoolbag.mobclass.model.eventdata;

public class EventPcControl {
    private final boolean value;

    public EventPcControl(boolean value) {
        this.value = value;
    }
}
