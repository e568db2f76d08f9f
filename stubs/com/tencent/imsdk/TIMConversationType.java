// Stands in for Tencent IM SDK 3.x (com.tencent.imsdk, not on Maven Central): the kinds of conversation.
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
