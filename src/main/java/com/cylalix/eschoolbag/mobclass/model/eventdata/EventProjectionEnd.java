/*
 * Immutable event payload holding one boolean fixed at construction.
 */
package com.cylalix.eschoolbag.mobclass.model.eventdata;

public class EventProjectionEnd {
    private final boolean value;

    public EventProjectionEnd(boolean value) {
        this.value = value;
    }
}
