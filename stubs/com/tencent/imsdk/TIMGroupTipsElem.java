// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. A group tip element.
package com.tencent.imsdk;

public class TIMGroupTipsElem extends TIMElem {
    private TIMGroupTipsType tipsType = TIMGroupTipsType.ModifyGroupInfo;
    private TIMUserProfile opUserInfo = new TIMUserProfile();
    private java.util.List<String> userList = new java.util.ArrayList<>();
    private java.util.Map<String, TIMGroupMemberInfo> changedGroupMemberInfo = new java.util.HashMap<>();
    private java.util.Map<String, TIMUserProfile> changedUserInfo = new java.util.HashMap<>();
    private java.util.List<TIMGroupTipsElemGroupInfo> groupInfoList = new java.util.ArrayList<>();

    public TIMGroupTipsElem() {
    }

    public TIMGroupTipsElem(TIMGroupTipsType tipsType, TIMUserProfile opUserInfo,
                            java.util.List<String> userList, java.util.Map<String, TIMGroupMemberInfo> changedGroupMemberInfo,
                            java.util.Map<String, TIMUserProfile> changedUserInfo, java.util.List<TIMGroupTipsElemGroupInfo> groupInfoList) {
        this.tipsType = tipsType;
        this.opUserInfo = opUserInfo;
        this.userList = userList;
        this.changedGroupMemberInfo = changedGroupMemberInfo;
        this.changedUserInfo = changedUserInfo;
        this.groupInfoList = groupInfoList;
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public TIMUserProfile getOpUserInfo() {
        return opUserInfo;
    }

    public java.util.List<String> getUserList() {
        return userList;
    }

    public java.util.Map<String, TIMGroupMemberInfo> getChangedGroupMemberInfo() {
        return changedGroupMemberInfo;
    }

    public java.util.Map<String, TIMUserProfile> getChangedUserInfo() {
        return changedUserInfo;
    }

    public java.util.List<TIMGroupTipsElemGroupInfo> getGroupInfoList() {
        return groupInfoList;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupTips;
    }
}
