/*
 * Immutable event payload holding one boolean fixed at construction.
 */
package com.cylalix.eschoolbag.mobclass.model.eventdata;

public class EventProjectionSwitch {
    private final boolean value;

    public EventProjectionSwitch(boolean value) {
        this.value = value;
    }
}
