/*
 * Immutable holder of one message string set by its constructor.
 */
package com.cylalix.eschoolbag.mobclass.model.bean;

public class StudentMonNotify {
    private final String message;

    public StudentMonNotify(String message) {
        this.message = message;
    }
}
