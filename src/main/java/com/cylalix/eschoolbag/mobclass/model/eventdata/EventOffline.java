/*
 * Immutable event payload holding one boolean fixed at construction.
 */
package com.cylalix.eschoolbag.mobclass.model.eventdata;

public class EventOffline {
    private final boolean value;

    public EventOffline(boolean value) {
        this.value = value;
    }
}
