package com.cylalix.eschoolbag.mobclass.model.bean;

/** Board state sent by the PC (header 10); its fields are the PC's. */
public class Board {
}
