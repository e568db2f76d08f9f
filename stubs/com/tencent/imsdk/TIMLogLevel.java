// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. The SDK's log levels, least to most output (the index is the level's place here).
package com.tencent.imsdk;

public enum TIMLogLevel {
    OFF("OFF"),
    ERROR("ERROR"),
    WARN("WARN"),
    INFO("INFO"),
    DEBUG("DEBUG");

    private final String descr;

    TIMLogLevel(String descr) {
        this.descr = descr;
    }

    public String getDescr() {
        return descr;
    }

    public int getIntLevel() {
        return ordinal();
    }
}
