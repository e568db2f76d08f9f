/*
 * Carries a countdown length as separate hours, minutes and seconds, stored exactly as passed and
 * never normalized.
 */
package com.cylalix.eschoolbag.mobclass.service.model.command;

/** Length of a countdown. */
public class SendTime<T> {
    private int hour;
    private int minute;
    private int second;

    public SendTime(int hour, int minute, int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }
}
