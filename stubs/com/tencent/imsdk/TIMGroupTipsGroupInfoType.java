// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. What a group-info tip changed.
package com.tencent.imsdk;

public enum TIMGroupTipsGroupInfoType {
    ModifyName, ModifyIntroduction, ModifyNotification, ModifyFaceUrl, ModifyOwner
}
