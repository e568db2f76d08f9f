package net.cylalix.app.eyu.utils;

/** Checks on typed text. */
public class StringFunction {

    /** A mainland mobile number: 11 digits starting 13-19. */
    public static boolean isPhoneValid(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
