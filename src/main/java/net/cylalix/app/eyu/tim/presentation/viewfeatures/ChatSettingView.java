/*
 * Callbacks that the settings presenter drives. Most results come back as a success flag plus the
 * IM's failure text, which is null on success.
 */
package net.cylalix.app.eyu.tim.presentation.viewfeatures;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

/** A group's settings screen (or the group creator): the results of the settings presenter. */
public interface ChatSettingView extends MvpView {

    void showChatName(String name);

    void topChat(boolean isChecked, boolean success);

    void showTopChatStatus(boolean isTop);

    void deleteChatHistory(boolean success);

    void inviteGroupMember(boolean success, String failMsg);

    /**
     * groupNameOrError holds the new group's name on success and the IM's description on failure,
     * when groupId is null.
     */
    void createGroup(boolean success, String groupId, String groupNameOrError);

    /**
     * members is null on failure; otherwise it holds IM user ids.
     */
    void groupMemberList(List<String> members, String failMsg);

    void showGroupAnnouncement(String content);

    void quitGroup(boolean success, String failMsg);

    void messageNotDisturbStatus(boolean isNotDisturb);

    void showNewGroupName(boolean success, String failMsg, String title);

    void showNewGroupNotification(boolean success, String failMsg, String content);

    /**
     * owner is the full IM id; ownerName is empty when no user was found.
     */
    void groupOwner(String owner, String ownerName);

    void altAllMessage(boolean success, String failMsg);

    void messageNotDisturb(boolean isChecked);

    void setMessageDisturbCallBack(boolean success, boolean isChecked, String failMsg);

    void deleteMembersCallBack(boolean success, String failMsg);
}
