package com.cylalix.eschoolbag.mobclass.model.eventdata;

/** Sent by the classroom PC; its fields are the PC's. */
public class EventLive {
}
