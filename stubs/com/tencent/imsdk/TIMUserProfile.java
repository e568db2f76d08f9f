// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. A user's profile.
package com.tencent.imsdk;

public class TIMUserProfile {
    private String identifier = "";
    private String nickName = "";

    public TIMUserProfile() {
    }

    public TIMUserProfile(String identifier, String nickName) {
        this.identifier = identifier;
        this.nickName = nickName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemark() {
        return "";
    }

    public java.util.List<String> getFriendGroups() {
        return new java.util.ArrayList<>();
    }
}
