package net.cylalix.app.eyu.tim.timApp.model;

/**
 * One member in a discussion's statistics: whether he spoke (haveComment: "-1" not shown, "0" no,
 * else the count) and viewed (haveView alike), with his name and (possibly 3DES-encoded) phone.
 */
public class SpeechStatisticsBean {
    private String haveComment;
    private String haveView;
    private String personId;
    private String personName;
    private String personPhone;
    private String loginPlatformCode;

    public String getHaveComment() {
        return haveComment;
    }

    public void setHaveComment(String haveComment) {
        this.haveComment = haveComment;
    }

    public String getHaveView() {
        return haveView;
    }

    public void setHaveView(String haveView) {
        this.haveView = haveView;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonPhone() {
        return personPhone;
    }

    public void setPersonPhone(String personPhone) {
        this.personPhone = personPhone;
    }

    public String getLoginPlatformCode() {
        return loginPlatformCode;
    }
}
