/*
 * Exposes one int type through getType, with no constructor argument or setter.
 */
package com.cylalix.eschoolbag.mobclass.model.eventdata;

public class EventRecordLesson {
    private int type;

    public int getType() {
        return type;
    }
}
