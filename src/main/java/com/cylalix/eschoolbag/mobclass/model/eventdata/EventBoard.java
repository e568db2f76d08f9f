/*
 * Immutable event payload holding one boolean fixed at construction.
 */
package com.cylalix.eschoolbag.mobclass.model.eventdata;

public class EventBoard {
    private final boolean value;

    public EventBoard(boolean value) {
        this.value = value;
    }
}
