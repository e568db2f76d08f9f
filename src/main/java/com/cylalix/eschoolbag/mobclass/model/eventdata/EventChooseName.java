package com.cylalix.eschoolbag.mobclass.model.eventdata;

/** Name of the student the PC picked (header 120). */
public class EventChooseName {
    private final String name;

    public EventChooseName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
