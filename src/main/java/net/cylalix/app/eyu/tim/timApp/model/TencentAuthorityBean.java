package net.cylalix.app.eyu.tim.timApp.model;

/**
 * The stored IM credential of a person (table TENCENT_AUTHORITY_BEAN, keyed by personId): the IM
 * identifier and sig, the time the server made it (initTime, seconds) and how long it stays valid
 * (expireTime, seconds).
 */
public class TencentAuthorityBean {
    private String personId;
    private String identifier;
    private String sig;
    private int expireTime;
    private long initTime;

    public TencentAuthorityBean() {
    }

    public TencentAuthorityBean(String personId, String identifier, String sig, int expireTime, long initTime) {
        this.personId = personId;
        this.identifier = identifier;
        this.sig = sig;
        this.expireTime = expireTime;
        this.initTime = initTime;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public long getInitTime() {
        return initTime;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }
}
