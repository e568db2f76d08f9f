// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. A video element (video file, cover picture, length in seconds).
package com.tencent.imsdk;

public class TIMVideoElem extends TIMElem {
    public void setVideoPath(String videoPath) {
    }

    public void setSnapshotPath(String snapshotPath) {
    }

    public void setDuration(long duration) {
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Video;
    }
}
