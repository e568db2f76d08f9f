// Stand-in for Sophix hot-fix (com.taobao.sophix, Aliyun repository only): told the outcome of a
// patch load.
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
