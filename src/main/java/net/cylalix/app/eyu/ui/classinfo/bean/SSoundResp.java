package net.cylalix.app.eyu.ui.classinfo.bean;

/** The sound app service's answer: the app's URL or a login token. */
public class SSoundResp {
    public String result;
    public String appUrl;
    public String loginToken;
}
