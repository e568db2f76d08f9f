/*
 * Turns an IM group-tips message into one line of system text and shows it in two kinds of
 * chat-list row. getSummary casts the first element of the wrapped message to a group-tips element
 * and builds the text by tip type, from the operator and the changed members; getName picks each
 * member's display name. Both showMessage overloads hide the sender-side views and put that
 * summary into the system-message view. The current user's person id, read from the application
 * object, decides whether the operator is shown as 您.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.EmptyUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsElemGroupInfo;
import com.tencent.imsdk.TIMGroupTipsGroupInfoType;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.tim.timApp.adapters.ChatAdapter;

/**
 * Every method reads element 0 of the inherited message field, which the constructor sets.
 */
public class GroupTipMessage extends Message{
    public GroupTipMessage(TIMMessage message){
        this.message = message;
    }
    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // Group tips have no sender, so both message panels are hidden and only the system-message
        // view carries text.
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.systemMessage.setText(getSummary());
        TIMGroupTipsElem e = (TIMGroupTipsElem) message.getElement(0);
        if (e.getTipsType() == TIMGroupTipsType.ModifyGroupInfo && !e.getGroupInfoList().isEmpty()) {
            List<TIMGroupTipsElemGroupInfo> list = e.getGroupInfoList();
            // Only the first group-info entry decides visibility, so a notice change listed first
            // hides the whole line. An empty list keeps the line visible.
            TIMGroupTipsElemGroupInfo info = list.get(0);
            if (info.getType() == TIMGroupTipsGroupInfoType.ModifyNotification) {
                viewHolder.systemMessage.setVisibility(View.GONE);
            } else {
                viewHolder.systemMessage.setVisibility(View.VISIBLE);
            }
        } else{
            viewHolder.systemMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void save() {

    }

    @Override
    public String getSummary() {
        // Stays empty for tip types with no case below, so showMessage then shows a visible but
        // empty line.
        String text = "";
        String opUser = "";
        JyUser jyUser=EyuApplication.I.getJyUser();
        TIMGroupTipsElem e = (TIMGroupTipsElem) message.getElement(0);
        Map<String, TIMGroupMemberInfo> map = e.getChangedGroupMemberInfo();

        StringBuilder stringBuilder = new StringBuilder();
        StringBuffer buffer ;
        // The Join and ModifyMemberInfo cases share this one iterator over the changed-member map;
        // each call takes only one branch, so the iterator is consumed at most once.
        Iterator<Map.Entry<String, TIMGroupMemberInfo>> iterator = map.entrySet().iterator();
        // The IM identifier carries a 6-character prefix before the person id
        opUser = e.getOpUserInfo() == null ? "" : e.getOpUserInfo().getIdentifier().substring(6).equals(jyUser.getPersonid())?"您":e.getOpUserInfo().getNickName();

		Map<String, TIMUserProfile> userMap = e.getChangedUserInfo();
        switch (e.getTipsType()) {
            case CancelAdmin:
            case SetAdmin:
                text = EyuApplication.I.getString(R.string.summary_group_admin_change);
                break;
            case Join:
            	// Names at most 12 members: with 15 joiners, index reaches 13 on the thirteenth
            	// pass and breaks, so 12 names are kept and 等15人 is appended.
            	int all=12;
            	int index=0;
                while (iterator.hasNext()) {
                    index++;
                    if(index>all) break;
                    Map.Entry<String, TIMGroupMemberInfo> item = iterator.next();
                    stringBuilder.append(getName(item.getValue(),userMap));
                    stringBuilder.append("、");
                }
                // Removes the trailing 、 left after the last name.
                if(stringBuilder.length()>0){
                    stringBuilder.deleteCharAt(stringBuilder.length()-1);
                }
                int size=e.getChangedGroupMemberInfo().size();
                if(size>all){
                    stringBuilder.append("等"+size+"人");
                }
                // The format string receives the operator label first, then the joined names.
                text = String.format(EyuApplication.I.getString(R.string.summary_group_mem_add), opUser,stringBuilder);
                break;
            case Quit:
                // The prefix depends on the operator's nickname, not on opUser, so an operator who
                // is the current user but has an empty nickname gets no 您.
                if(e.getOpUserInfo()!=null&&!EmptyUtils.isEmpty(e.getOpUserInfo().getNickName())) {
                    text = opUser + EyuApplication.I.getString(R.string.summary_group_mem_quit);
                }else{
                    text = EyuApplication.I.getString(R.string.summary_group_mem_quit);
                }
                break;
            case Kick:
                buffer = new StringBuffer();
                List<String> quitList = e.getUserList();
                int integer = 0;
                for (String id:quitList){
                    // Names only ids that have a profile in the changed-user map, up to 12, while
                    // the 等N人 suffix counts every listed id: with 14 ids of which 10 have
                    // profiles, the text names 10 and adds 等14人.
                    if(userMap.containsKey(id)&&integer<12) {
                        buffer.append(userMap.get(id).getNickName()).append("、");
                        integer++;
                    }
                }
                if(buffer.length()>0){
                    buffer.deleteCharAt(buffer.length()-1);
                }
                if(quitList.size()>12){
                    buffer.append("等"+quitList.size()+"人");
                }
                text = buffer+EyuApplication.I.getString(R.string.summary_group_mem_kick);
                break;
            case ModifyGroupInfo:
                buffer = new StringBuffer();
                List<TIMGroupTipsElemGroupInfo> list = e.getGroupInfoList();
                // Each group-info entry adds its own sentence with no separator, so a name change
                // plus a notice change gives both sentences back to back.
                for (TIMGroupTipsElemGroupInfo info:list){
                    TIMGroupTipsGroupInfoType type = info.getType();
                    switch (type) {
                        case ModifyName:
                            buffer.append(opUser).append("将群名称修改为").append("\"").append(info.getContent()).append("\"");
                            break;
                        case ModifyNotification:
                            buffer.append(opUser).append("修改了群公告");
                            break;
                        default:
                            buffer.append(opUser).append("修改了群资料");
                            break;
                    }
                }
                // An empty info list falls back to the generic group-info-change string.
                text = buffer.length()>0?buffer.toString():EyuApplication.I.getString(R.string.summary_group_info_change);
                break;
            case ModifyMemberInfo:
                // Not capped: every changed member is named, and each name is followed by a space,
                // which stays in front of the modify text.
                while (iterator.hasNext()) {
                    Map.Entry<String, TIMGroupMemberInfo> item = iterator.next();
                    stringBuilder.append(getName(item.getValue(),userMap));
                    stringBuilder.append(" ");
                }
                text = stringBuilder + EyuApplication.I.getString(R.string.summary_group_mem_modify);
                break;
        }
        return text;
    }

    /**
     * Returns the member's name card; when it is exactly "", the profile nickname if the map holds
     * the user, else "".
     */
    private String getName(TIMGroupMemberInfo memberInfo, Map<String, TIMUserProfile> map){
        String nickName=memberInfo.getNameCard();
        if("".equals(memberInfo.getNameCard())){
            String identify = memberInfo.getUser();
            // Any exception from the profile lookup is printed, and the name card is returned
            // unchanged.
            try{
                if(map.containsKey(identify)){
                    nickName = map.get(identify).getNickName();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return nickName;
    }

    @Override
    public void showMessage(BaseViewHolder viewHolder, Context context) {
        // Only the system-message view gets true, so it is the one shown while the avatar, sender
        // and message views are hidden. Unlike the ChatAdapter overload, this one never hides the
        // line for notice changes.
        viewHolder.setGone(R.id.leftAvatar,false)
                .setGone(R.id.sender,false)
                .setGone(R.id.leftMessage,false)
                .setGone(R.id.systemMessage,true)
                .setText(R.id.systemMessage,getSummary());
    }
}
