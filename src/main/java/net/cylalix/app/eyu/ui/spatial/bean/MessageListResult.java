/*
 * Holds the code, message and data list of a message-board page; having no setters, it is filled
 * by reflection-based parsing.
 */
package net.cylalix.app.eyu.ui.spatial.bean;

import java.util.List;

/**
 * One page of a space's messages, newest first.
 */
public class MessageListResult {
    private String code;
    private String message;
    private List<LeaveMessageBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<LeaveMessageBean> getData() {
        return data;
    }
}
