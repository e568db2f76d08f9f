// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. One changed group field of a group tip.
package com.tencent.imsdk;

public class TIMGroupTipsElemGroupInfo {
    private final TIMGroupTipsGroupInfoType type;
    private final String content;

    public TIMGroupTipsElemGroupInfo(TIMGroupTipsGroupInfoType type, String content) {
        this.type = type;
        this.content = content;
    }

    public TIMGroupTipsGroupInfoType getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
