// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. A message: a list of elements.
package com.tencent.imsdk;

public class TIMMessage {
}
