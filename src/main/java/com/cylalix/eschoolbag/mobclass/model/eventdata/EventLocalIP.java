/*
 * Immutable event payload holding one boolean fixed at construction.
 */
package com.cylalix.eschoolbag.mobclass.model.eventdata;

public class EventLocalIP {
    private final boolean value;

    public EventLocalIP(boolean value) {
        this.value = value;
    }
}
