package net.cylalix.app.eyu.entity;

/** A phone's SMS code; valid (ms) and key are set by the app when the code arrives. */
public class UserPhoneInfo {
    private String phone;
    private String actCode;
    private long valid;
    private String key;

    public String getPhone() {
        return phone;
    }

    public String getActCode() {
        return actCode;
    }

    public long getValid() {
        return valid;
    }

    public void setValid(long valid) {
        this.valid = valid;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
