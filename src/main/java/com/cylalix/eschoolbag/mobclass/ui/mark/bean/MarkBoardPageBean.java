package com.cylalix.eschoolbag.mobclass.ui.mark.bean;

/** Sent by the classroom PC; its fields are the PC's. */
public class MarkBoardPageBean {
}
