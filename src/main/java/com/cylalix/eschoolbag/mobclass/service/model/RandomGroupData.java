package com.cylalix.eschoolbag.mobclass.service.model;

/** Sent by the classroom PC; its fields are the PC's. */
public class RandomGroupData {
}
