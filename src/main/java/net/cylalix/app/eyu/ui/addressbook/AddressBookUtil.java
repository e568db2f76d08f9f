package net.cylalix.app.eyu.ui.addressbook;

import android.app.Activity;
import android.content.Intent;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.db.MessageDao;
import net.cylalix.app.eyu.ui.gateway.X5BrowserActivity;

/**
 * Address-book actions shared by the contact cards.
 */
public class AddressBookUtil {

    /** Opens the contact's personal space page on the logged-in user's space server. */
    public static void gotoSpatial(Activity activity, Contact contact) {
        String base = EyuApplication.I.getJyUser().getSpaceUrl();
        Intent intent = new Intent(activity, X5BrowserActivity.class);
        intent.putExtra("url", base + (base.endsWith("/") ? "" : "/") + "index.php?r=wap/space/home&personId="
                + contact.getPersonId());
        intent.putExtra("title", contact.getName());
        intent.putExtra("showTitle", true);
        activity.startActivity(intent);
    }

    /** Deletes the stored messages of a chat: a person's (isGroup 0) or a group's (isGroup 1). */
    public static void delChatMsgById(String chatId, int isGroup) {
        EyuApplication.I.getDaoSession().getMessageDao().queryBuilder()
                .where(MessageDao.Properties.ChatId.eq(chatId), MessageDao.Properties.IsGroup.eq(isGroup))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        EyuApplication.I.getDaoSession().clear();
    }

    /** The same from a list inside an activity (the context is that activity). */
    public static void gotoSpatial(android.content.Context context, Contact contact) {
        gotoSpatial((Activity) context, contact);
    }

    /** Whether the text is a mainland mobile number (11 digits from 13x to 19x). */
    /** Whether the user heads one of the classes of the login (its master). */
    public static boolean isHeadTeacher() {
        net.cylalix.app.eyu.entity.JyUser user = net.cylalix.app.eyu.EyuApplication.I.getJyUser();
        java.util.List<net.cylalix.app.eyu.entity.NewGroupsBean> groups = user.getNewGroupsBeans();
        for (int i = 0; groups != null && i < groups.size(); i++) {
            if (user.getPersonid().equals(groups.get(i).getGroupMasterId())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMobileNum(String text) {
        return text != null && text.matches("1[3-9]\\d{9}");
    }
}
