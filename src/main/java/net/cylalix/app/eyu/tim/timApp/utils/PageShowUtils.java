package net.cylalix.app.eyu.tim.timApp.utils;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.UserType;

/** Which pages the logged-in user sees: students and parents the student pages, others the teacher's. */
public class PageShowUtils {

    public static boolean shouldShowStudentPage() {
        JyUser user = EyuApplication.I.getJyUser();
        return user != null && (UserType.STUDENT.toString().equals(user.getUsertype())
                || UserType.PARENT.toString().equals(user.getUsertype()));
    }

    public static boolean shouldShowTeacherPage() {
        return !shouldShowStudentPage();
    }
}
