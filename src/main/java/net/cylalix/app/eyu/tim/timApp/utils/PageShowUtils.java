package net.cylalix.app.eyu.tim.timApp.utils;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.UserType;

/**
 * Which set of pages the logged-in user sees: students and parents get the student pages, everyone
 * else (teachers, managers) the teacher pages.
 */
public class PageShowUtils {

    public static boolean shouldShowStudentPage() {
        JyUser user = EyuApplication.I.getJyUser();
        String type = user == null ? null : user.getUsertype();
        return UserType.STUDENT.toString().equals(type) || UserType.PARENT.toString().equals(type);
    }

    public static boolean shouldShowTeacherPage() {
        return !shouldShowStudentPage();
    }
}
