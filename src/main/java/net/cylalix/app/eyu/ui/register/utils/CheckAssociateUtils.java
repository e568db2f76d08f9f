package net.cylalix.app.eyu.ui.register.utils;

import android.content.Context;
import android.text.TextUtils;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.UserType;

/** Checks, before a class app opens, that a parent has a child linked ("请您添加学生" when not). */
public class CheckAssociateUtils {

    public interface CallBack {
        void next();

        void requestFail(String msg);
    }

    public static void checkAssociate(Context context, CallBack callBack) {
        JyUser user = EyuApplication.I.getJyUser();
        if (UserType.PARENT.toString().equals(user.getUsertype()) && (TextUtils.isEmpty(user.getChilds()) || "[]".equals(user.getChilds()))) {
            callBack.requestFail("请您添加学生");
        } else {
            callBack.next();
        }
    }
}
