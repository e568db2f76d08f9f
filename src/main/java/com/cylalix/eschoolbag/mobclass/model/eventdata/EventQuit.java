/*
 * Immutable boolean event; ScanHandler removes its sticky EventBus copy before each join.
 */
package com.cylalix.eschoolbag.mobclass.model.eventdata;

public class EventQuit {
    private final boolean value;

    public EventQuit(boolean value) {
        this.value = value;
    }
}
