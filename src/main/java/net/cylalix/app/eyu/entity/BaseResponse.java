package net.cylalix.app.eyu.entity;

import java.io.Serializable;

/** A server answer's result code and its message. */
public class BaseResponse implements Serializable {
    private String result;
    private String desc;

    public String getResult() {
        return result;
    }

    public String getDesc() {
        return desc;
    }
}
