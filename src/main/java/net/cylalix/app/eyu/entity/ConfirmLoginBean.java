package net.cylalix.app.eyu.entity;

/**
 * The answer to a scanned login code: code 1 = the login may be confirmed at url_pre; else msg.
 */
public class ConfirmLoginBean {
    private int code;
    private String url_pre;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getUrl_pre() {
        return url_pre;
    }

    public String getMsg() {
        return msg;
    }
}
