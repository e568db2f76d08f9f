// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. A video element (video file, cover picture, length in seconds).
package com.tencent.imsdk;

public class TIMVideoElem extends TIMElem {
    private String videoPath = "";
    private String snapshotPath = "";
    private long duration;

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setSnapshotPath(String snapshotPath) {
        this.snapshotPath = snapshotPath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Video;
    }
}
