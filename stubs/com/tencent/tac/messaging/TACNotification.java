// Stand-in for Tencent TAC messaging (com.tencent.tac.messaging, not on Maven Central): a
// notification the push service showed.
package com.tencent.tac.messaging;

public class TACNotification {
    private final String title;
    private final String content;

    public TACNotification(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @Override
    public String toString() {
        return "TACNotification{title=" + title + ", content=" + content + "}";
    }
}
