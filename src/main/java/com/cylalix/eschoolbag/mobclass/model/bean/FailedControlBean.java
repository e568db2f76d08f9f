/*
 * Holds one message string, exposed read-only through getMessage.
 */
package com.cylalix.eschoolbag.mobclass.model.bean;

public class FailedControlBean {
    private String message;

    public String getMessage() {
        return message;
    }
}
