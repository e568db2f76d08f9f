package net.cylalix.app.eyu.entity;

/** The SMS code answer: userPhoneInfo (phone and code). */
public class PhoneActCode {
    private UserPhoneInfo userPhoneInfo;

    public UserPhoneInfo getUserPhoneInfo() {
        return userPhoneInfo;
    }

    public void setUserPhoneInfo(UserPhoneInfo userPhoneInfo) {
        this.userPhoneInfo = userPhoneInfo;
    }
}
