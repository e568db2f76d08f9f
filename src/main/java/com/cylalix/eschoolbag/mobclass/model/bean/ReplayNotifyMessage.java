/*
 * Immutable holder of one message string set by its constructor.
 */
package com.cylalix.eschoolbag.mobclass.model.bean;

public class ReplayNotifyMessage {
    private final String message;

    public ReplayNotifyMessage(String message) {
        this.message = message;
    }
}
