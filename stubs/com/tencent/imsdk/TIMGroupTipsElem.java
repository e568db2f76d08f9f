// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. A group tip element.
package com.tencent.imsdk;

public class TIMGroupTipsElem extends TIMElem {
}
