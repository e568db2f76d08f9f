package com.cylalix.eschoolbag.mobclass.service.model.command;

/** Sent by the classroom PC; its fields are the PC's. */
public class EventGroupAwards {
}
