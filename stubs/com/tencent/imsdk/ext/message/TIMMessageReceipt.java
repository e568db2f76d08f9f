// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. A read receipt.
package com.tencent.imsdk.ext.message;

public class TIMMessageReceipt {
}
