// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. The group event listener a user config takes; the stand-in puts group changes into the
// group's conversation as tips instead, so nothing is called here.
package com.tencent.imsdk;

public interface TIMGroupEventListener {
}
