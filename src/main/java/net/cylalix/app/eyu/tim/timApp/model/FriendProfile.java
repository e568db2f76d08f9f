/*
 * Wraps an IM SDK user profile as a ProfileSummary list entry, with a fixed local avatar, a
 * display name drawn from the profile and a selection flag kept on the wrapper.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import android.content.Context;

import com.tencent.imsdk.TIMUserProfile;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;

public class FriendProfile implements ProfileSummary {

    private TIMUserProfile profile;

    /**
     * Selection state lives only in this wrapper, not in the SDK profile.
     */
    private boolean isSelected;
    public FriendProfile(TIMUserProfile profile){
        this.profile = profile;
    }

    @Override
    public int getAvatarRes() {
        return R.drawable.head_other;
    }

    @Override
    public String getAvatarUrl() {
        return null;
    }

    @Override
    public String getName() {
        // Display name falls back from remark to nickname to identifier, taking the first one that
        // is not an empty string.
        return !profile.getRemark().equals("") ? profile.getRemark() :
                !profile.getNickName().equals("") ? profile.getNickName() : profile.getIdentifier();
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public void onClick(Context context) {
        if (FriendshipInfo.getInstance().isFriend(profile.getIdentifier())){
        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String getIdentify() {
        return profile.getIdentifier();
    }

    public String getRemark(){
        return profile.getRemark();
    }

    public String getGroupName(){
        // With no friend groups, the localized default group name is returned; otherwise only the
        // first group counts.
        return profile.getFriendGroups().size() == 0 ? EyuApplication.I.getString(R.string.default_group_name) : profile.getFriendGroups().get(0);

    }
}
