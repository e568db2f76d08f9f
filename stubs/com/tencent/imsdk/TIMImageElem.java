// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. An image element (the local file sent).
package com.tencent.imsdk;

public class TIMImageElem extends TIMElem {
    private String path = "";

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** 0: the original, 1: compressed. */
    public void setLevel(int level) {
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
