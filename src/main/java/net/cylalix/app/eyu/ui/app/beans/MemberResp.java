package net.cylalix.app.eyu.ui.app.beans;

import android.content.Context;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.utils.HanziConver;

/**
 * Department members: a department's own (aamif/choose/userList, under memberInfo) or all those of
 * the chosen departments (aamif/choose/allUserList, userList).
 */
public class MemberResp implements Serializable {
    private static final long serialVersionUID = 1L;

    public String retCode;
    public MemberResp memberInfo;
    public List<MemberBean> userList;

    /** The member as a contact, with the pinyin and index letter of the name ("#" for none). */
    public static Contact convertContact(Context context, MemberBean item) {
        Contact contact = new Contact();
        contact.setPersonId(item.personId);
        contact.setName(item.name);
        contact.setUserType(item.userType);
        contact.memberType = item.memberType;
        String pinYin = HanziConver.getInst(context).getPinYinFromFile(item.name)[0].toUpperCase(Locale.getDefault());
        contact.setPinYin(pinYin);
        contact.setZimu(pinYin.length() > 0 && Character.isLetter(pinYin.charAt(0)) ? pinYin.substring(0, 1) : "#");
        return contact;
    }
}
