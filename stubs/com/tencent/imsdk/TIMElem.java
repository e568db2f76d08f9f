// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. One element of a message.
package com.tencent.imsdk;

public class TIMElem {
    public TIMElemType getType() {
        return TIMElemType.Invalid;
    }
}
