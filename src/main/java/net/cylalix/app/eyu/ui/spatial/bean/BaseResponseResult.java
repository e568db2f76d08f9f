package net.cylalix.app.eyu.ui.spatial.bean;

/**
 * Answer of the space's write requests: code ("000000" = done), message, data (e.g. a new id).
 */
public class BaseResponseResult {
    private String code;
    private String message;
    private String data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
