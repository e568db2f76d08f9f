/*
 * Holder for an account, two password forms and two platform codes, with getters only. getUser
 * always returns null, so its callers must check for null before reading any field.
 */
package com.cylalix.eschoolbag.mobclass.ui.authorize;

/**
 * The PC sign-in kept by the stand-alone classroom flavour; this app keeps none.
 */
public class AuthUser {
    private String account;
    private String password;
    private String desPassword;
    private String userPlatformCode;
    private String loginPlatformCode;

    public static AuthUser getUser() {
        return null;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getDesPassword() {
        return desPassword;
    }

    public String getUserPlatformCode() {
        return userPlatformCode;
    }

    public String getLoginPlatformCode() {
        return loginPlatformCode;
    }
}
