// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. The kinds of conversation.
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
