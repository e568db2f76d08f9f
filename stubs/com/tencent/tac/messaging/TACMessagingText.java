// Stand-in for Tencent TAC messaging (com.tencent.tac.messaging, not on Maven Central): a pushed
// (pass-through) message: its text and its custom key/value content.
package com.tencent.tac.messaging;

import java.util.Map;

public class TACMessagingText {
    private final String content;
    private final Map<String, String> customContent;

    public TACMessagingText(String content, Map<String, String> customContent) {
        this.content = content;
        this.customContent = customContent;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "TACMessagingText{content=" + content + ", customContent=" + customContent + "}";
    }
}
