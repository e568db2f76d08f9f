package com.cylalix.eschoolbag.mobclass.view.pickerview.data;

/** Wheels of a time picker: HOURS_MINS shows two wheels of 0..59. */
public enum Type {
    HOURS_MINS
}
