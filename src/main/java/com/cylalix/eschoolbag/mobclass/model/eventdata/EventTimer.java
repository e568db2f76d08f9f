package com.cylalix.eschoolbag.mobclass.model.eventdata;

/** The PC's countdown has run out (header 60). */
public class EventTimer {
    private final boolean stop;

    public EventTimer(boolean stop) {
        this.stop = stop;
    }

    public boolean isStop() {
        return stop;
    }
}
