package net.cylalix.app.eyu.ui;

/**
 * User types; toString gives the code the server sends in "usertype".
 */
public enum UserType {
    TEACHER("1"),
    PARENT("2"),
    EDUCATOR("100"),
    STUDENT("0");

    private final String code;

    UserType(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
