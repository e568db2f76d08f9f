// Bridge: the first-commit GroupTipMessage (src/main/java, still excluded in the pom) is brought in by
// the group-chat branch (i6a); this file stands in for it (a group tip, never notified) until then
// and is deleted when that branch lands.
package net.cylalix.app.eyu.tim.timApp.model;

import com.tencent.imsdk.TIMMessage;

public class GroupTipMessage extends Message {

    public GroupTipMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public String getSummary() {
        return "";
    }
}
