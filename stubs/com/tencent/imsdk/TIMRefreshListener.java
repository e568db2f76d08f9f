// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. Called when conversations' local data was refreshed.
package com.tencent.imsdk;

import java.util.List;

public interface TIMRefreshListener {
    void onRefreshConversation(List<TIMConversation> conversations);
}
